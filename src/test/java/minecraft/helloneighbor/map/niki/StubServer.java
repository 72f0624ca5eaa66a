package minecraft.helloneighbor.map.niki;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * The catalogue server for tests, on localhost at the port of the app's model_url: serves
 * stubs/server, and any path a test puts in answers instead (null body: 404).
 */
class StubServer implements AutoCloseable {
    final Map<String, byte[]> answers = new HashMap<>();
    private final HttpServer server;

    StubServer(String modelUrl) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", new URL(modelUrl).getPort()), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Path file = Paths.get("stubs/server", path);
            byte[] body = answers.containsKey(path) ? answers.get(path) : Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
