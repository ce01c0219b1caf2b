// Stand-in for the outside servers the app talks to (update, theme, feedback, weather and geocoding
// servers), which can't be had here. One program serves them all on this machine: plain HTTP on port
// 80 and HTTPS on port 443, and hands each request to the stand-in named for its Host header.
// hosts (beside this file) points the servers' names at 127.0.0.1 (the test JVM reads it through
// -Djdk.net.hosts.file); stubs/start.sh builds and starts this program.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {
    private final Map<String, HttpHandler> byHost = new HashMap<>();

    StubServer() throws Exception {
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(dir(), "hosts"))) {
            String[] parts = line.trim().split("\\s+");
            // "127.0.0.1 <host> # <StandInClass>"
            if (parts.length >= 4 && parts[2].equals("#")) {
                try {
                    byHost.put(parts[1], (HttpHandler) Class.forName(parts[3]).getDeclaredConstructor().newInstance());
                } catch (ClassNotFoundException e) {
                    System.out.println("no stand-in " + parts[3] + " for " + parts[1]);
                }
            }
        }
    }

    static String dir() {
        return System.getProperty("stubs.dir", ".");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host != null) {
            host = host.replaceFirst(":\\d+$", "");
        }
        HttpHandler handler = byHost.get(host);
        try {
            if (handler == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                handler.handle(exchange);
            }
        } finally {
            exchange.close();
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer stub = new StubServer();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 16);
        http.createContext("/", stub);
        http.start();

        char[] password = "stubpass".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(dir() + "/stub.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 16);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", stub);
        https.start();
        System.out.println("stub server on 127.0.0.1:80 and :443 for " + stub.byHost.keySet());
    }
}
