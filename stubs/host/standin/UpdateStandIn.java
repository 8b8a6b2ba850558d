/*
 * Stand-in for the maker's update server (not part of this project). POST /update/check?sign=...
 * takes the app's JSON (appID, gameVersionCode, ...) signed md5(md5(body) + app key), the key
 * read from the app's own config, and answers whether the newest package it was given
 * (setNewest) is newer than the app's version. GET /update/package/<name> serves that package's
 * bytes, honouring "Range: bytes=N-" unless ignoreRange is set.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class UpdateStandIn implements HttpHandler {
    private static final String CONFIG = "src/main/assets/eagle_developer_config.properties";
    private static int newestCode;
    private static String newestName;
    private static int newestType;
    private static byte[] newestPackage;
    /** Set by a test: the package is served whole (200), as by a server that ignores Range. */
    public static volatile boolean ignoreRange;

    /** The newest package: its version, update type (1 soft, 2 force) and bytes; code 0 for none. */
    public static synchronized void setNewest(int versionCode, String versionName, int updateType, byte[] bytes) {
        newestCode = versionCode;
        newestName = versionName;
        newestType = updateType;
        newestPackage = bytes;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/update/check") && exchange.getRequestMethod().equals("POST")) {
                check(exchange);
            } else if (path.startsWith("/update/package/") && newestPackage != null) {
                servePackage(exchange);
            } else {
                send(exchange, 404, new byte[0]);
            }
        } catch (Exception e) {
            send(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void check(HttpExchange exchange) throws Exception {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getQuery();
        Properties config = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(CONFIG), StandardCharsets.UTF_8)) {
            config.load(in);
        }
        String sign = AnalyseLogHandler.md5(AnalyseLogHandler.md5(body) + config.getProperty("Eagle_APPKEY"));
        if (query == null || !query.equals("sign=" + sign)) {
            send(exchange, 403, "bad sign".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int appCode = new JSONObject(body).getInt("gameVersionCode");
        JSONObject data = new JSONObject();
        synchronized (UpdateStandIn.class) {
            data.put("actionType", newestCode > appCode ? newestType : 0);
            data.put("versionName", newestName);
            data.put("versionDesc", "version " + newestName);
            data.put("packageUrl", "http://" + exchange.getRequestHeaders().getFirst("Host")
                    + "/update/package/eagle_" + newestCode + ".apk");
        }
        JSONObject answer = new JSONObject().put("state", 1).put("data", data);
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void servePackage(HttpExchange exchange) throws IOException {
        byte[] bytes = newestPackage;
        String range = ignoreRange ? null : exchange.getRequestHeaders().getFirst("Range");
        int start = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        if (start >= bytes.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
            send(exchange, 416, new byte[0]);
            return;
        }
        byte[] part = java.util.Arrays.copyOfRange(bytes, start, bytes.length);
        if (range != null) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (bytes.length - 1) + "/" + bytes.length);
        }
        send(exchange, range == null ? 200 : 206, part);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
