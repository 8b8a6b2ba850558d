/*
 * Stand-in for the maker's log server (not part of this project): takes the analytics' batches.
 * A batch comes as POST ?sign=<sign>&type=<type>; its body is the records' JSON array, gzipped and
 * Base64-coded when type is 1. The server unpacks it, checks the sign (md5 of md5(array) + salt),
 * keeps the array text of each good batch in `received` and answers {"status":200,"timestamp":now};
 * a batch with a wrong sign is counted in `rejected` and answered {"status":401}.
 */
package standin;

import com.dalrerio.mixsdk.analyse.sdk.config.Const;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

public class AnalyseLogHandler implements HttpHandler {
    public static final String PATH = "/analyse/batch";
    public static final List<String> received = new CopyOnWriteArrayList<>();
    public static final AtomicInteger rejected = new AtomicInteger();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String batch = "1".equals(query.get("type"))
                ? new String(new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(body)))
                        .readAllBytes(), StandardCharsets.UTF_8)
                : body;
        String answer;
        if (md5(md5(batch) + Const.Salt.SALT).equals(query.get("sign"))) {
            received.add(batch);
            answer = "{\"status\":200,\"timestamp\":" + System.currentTimeMillis() + "}";
        } else {
            rejected.incrementAndGet();
            answer = "{\"status\":401}";
        }
        send(exchange, answer);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return map;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void send(HttpExchange exchange, String answer) throws IOException {
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
