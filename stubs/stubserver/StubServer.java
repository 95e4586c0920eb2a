/*
 * Stand-in for the SDK's backends (statistics, crash and error uploads, device reports, file
 * downloads), which can't be reached from here. It listens on 127.0.0.1 only, keeps every POST it
 * receives and serves the files of one folder under /files/.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class StubServer {

    /** One POST as received: path with query, and body. */
    public static class Post {
        public final String path;
        public final String body;

        Post(String path, String body) {
            this.path = path;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final File folder;
    private final List<Post> posts = new ArrayList<>();
    /** Status answered to POSTs; a test sets another to make uploads fail. */
    public volatile int postStatus = 200;

    public StubServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized List<Post> posts() {
        return new ArrayList<>(posts);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().toString();
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                posts.add(new Post(path, body));
                notifyAll();
            }
            answer(exchange, postStatus, "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        File file = new File(folder, exchange.getRequestURI().getPath().replaceFirst("^/files/", ""));
        if (path.startsWith("/files/") && file.isFile()
                && file.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
            answer(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            answer(exchange, 404, new byte[0]);
        }
    }

    /** Waits up to timeoutMillis until at least count POSTs arrived; returns them. */
    public synchronized List<Post> awaitPosts(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (posts.size() < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return new ArrayList<>(posts);
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
