// Stand-in for the feedback server (feedback.example) that FeedbackActivity posts its form to:
// POST /api/send_feedback.php, a UTF-8 form with content, contact, system, device, version and
// partner. Feedback with content is kept and answered 200; an empty one is refused with 400, and
// anything else is 404 or 405. The app reads only the status code.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackStub implements HttpHandler {
    private final List<Map<String, String>> received = new ArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/api/send_feedback.php")) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        if (!exchange.getRequestMethod().equals("POST")) {
            exchange.sendResponseHeaders(405, -1);
            return;
        }
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String content = form.get("content");
        byte[] answer;
        int status;
        if (content == null || content.trim().isEmpty()) {
            status = 400;
            answer = "empty feedback\n".getBytes(StandardCharsets.UTF_8);
        } else {
            received.add(form);
            System.out.println("feedback " + received.size() + " from " + form.get("device") + ": " + content);
            status = 200;
            answer = "ok\n".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        exchange.getResponseBody().write(answer);
    }
}
