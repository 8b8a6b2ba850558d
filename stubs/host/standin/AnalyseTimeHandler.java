/*
 * Stand-in for the maker's log server's time (not part of this project): a GET of the server's
 * root answers {"timestamp":<this machine's time in ms>}; other unknown paths get 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

public class AnalyseTimeHandler implements HttpHandler {
    public static final String PATH = "/";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!PATH.equals(exchange.getRequestURI().getPath())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        AnalyseLogHandler.send(exchange, "{\"timestamp\":" + System.currentTimeMillis() + "}");
    }
}
