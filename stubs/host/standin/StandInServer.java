/*
 * Stand-in for the maker's servers (not part of this project): one small HTTP server on this
 * machine that answers each request from what it got. The settings in
 * src/main/assets/eagle_developer_config.properties point the app at it. The start and the tests
 * start it; each part of the maker's servers registers its paths in start().
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public class StandInServer {
    public static final int PORT = 18321;
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/update/", new UpdateStandIn());
        server.createContext(AnalyseLogHandler.PATH, new AnalyseLogHandler());
        server.createContext(AnalyseTimeHandler.PATH, new AnalyseTimeHandler());
        server.createContext(AnalyseSuidHandler.PATH, new AnalyseSuidHandler());
        server.start();
    }
}
