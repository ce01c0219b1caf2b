// Stand-in for the theme server (theme-server.example) that the theme and wallpaper browsers read
// through download/ThemeDataSource. It serves the theme list /data/theme.json and the wallpaper list
// /data/wallpaper.json a page at a time ("?page=N", next_page "" on the last page), and the files
// that the lists name under /files/, all from stubs/data/themes/: the lists are themes.txt and
// wallpapers.txt there, and an entry's size is the length of its file. files/*.apk are theme
// packages, built with aapt from a manifest, the string app_name and one small solid-colour PNG for
// each drawable name that thememanager/WelviroDefaultTheme looks up.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class ThemeStub implements HttpHandler {
    static final int PAGE_SIZE = 2;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path data = Paths.get(StubServer.dir(), "data", "themes");
        byte[] body;
        if (path.equals("/data/theme.json") || path.equals("/data/wallpaper.json")) {
            String list = path.equals("/data/theme.json") ? "themes.txt" : "wallpapers.txt";
            body = page(data, list, path, exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/files/") && !path.contains("..") && Files.isRegularFile(data.resolve(path.substring(1)))) {
            body = Files.readAllBytes(data.resolve(path.substring(1)));
        } else {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
    }

    private static String page(Path data, String list, String path, String query) throws IOException {
        List<String> entries = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve(list))) {
            if (!line.isBlank() && !line.startsWith("#")) {
                entries.add(line);
            }
        }
        int page = query != null && query.startsWith("page=") ? Integer.parseInt(query.substring(5)) : 1;
        int from = Math.min((page - 1) * PAGE_SIZE, entries.size());
        int to = Math.min(from + PAGE_SIZE, entries.size());
        StringBuilder json = new StringBuilder("{\"next_page\": ")
                .append(quote(to < entries.size() ? path + "?page=" + (page + 1) : "")).append(", \"results\": [");
        for (int i = from; i < to; i++) {
            String[] f = entries.get(i).split("\\|", -1);
            json.append(i > from ? ", " : "").append("{\"name\": ").append(quote(f[0]))
                    .append(", \"author\": ").append(quote(f[1]))
                    .append(", \"package_name\": ").append(quote(f[2]))
                    .append(", \"thumb\": ").append(quote(f[3]))
                    .append(", \"url\": ").append(quote(f[4]))
                    .append(", \"size\": ").append(Files.size(data.resolve(f[4].substring(1))))
                    .append(", \"preview\": [");
            String[] previews = f[5].split(",");
            for (int j = 0; j < previews.length; j++) {
                json.append(j > 0 ? ", " : "").append(quote(previews[j]));
            }
            json.append("]}");
        }
        return json.append("]}").toString();
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
