/*
 * Stand-in for the maker's SUID server (not part of this project): the body is the device's
 * fingerprint (JSON); the answer {"data":"<suid>"} carries an id derived from that fingerprint
 * (a name-based UUID of its bytes), so one device always gets the same id. Ids given are kept
 * in `issued`.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyseSuidHandler implements HttpHandler {
    public static final String PATH = "/analyse/suid";
    public static final Set<String> issued = ConcurrentHashMap.newKeySet();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] fingerprint = exchange.getRequestBody().readAllBytes();
        if (fingerprint.length == 0) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        String suid = UUID.nameUUIDFromBytes(fingerprint).toString();
        issued.add(suid);
        AnalyseLogHandler.send(exchange, "{\"data\":\"" + suid + "\"}");
    }
}
