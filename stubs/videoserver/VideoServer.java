// Stand-in for the video server the app downloads its exercise videos from (see README: stubs/).
package videoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the video server that the app downloads "<type>_<n>.mp4" from. It serves the files
 * of one folder by the request's path ("/3_1.mp4" gives folder/3_1.mp4, 404 when missing) on
 * 127.0.0.1. The app's URLs stay as written: the JVM's http.proxyHost / http.proxyPort settings,
 * set by start(), send them here.
 */
public class VideoServer implements HttpHandler {
    private final File folder;
    private HttpServer server;

    public VideoServer(File folder) {
        this.folder = folder;
    }

    /** Starts on a free loopback port and points the JVM's HTTP proxy at it. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }
}
