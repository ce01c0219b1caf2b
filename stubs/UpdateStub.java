// Stand-in for the update server (updates.example), which can't be had here. It serves
// /data/new_version.json, the version of the latest release, as UpdateTask reads it:
// {"version_code": <int>, "version_name": "<a.b.c.d>"}. The release starts as
// data/update/new_version.json; a PUT of a new JSON body to the same path publishes another.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class UpdateStub implements HttpHandler {
    private byte[] release;

    public UpdateStub() throws IOException {
        release = Files.readAllBytes(Paths.get(StubServer.dir(), "data", "update", "new_version.json"));
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/data/new_version.json")) {
            exchange.sendResponseHeaders(404, -1);
        } else if (exchange.getRequestMethod().equals("PUT")) {
            release = exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(204, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, release.length);
            exchange.getResponseBody().write(release);
        }
    }
}
