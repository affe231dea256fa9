/*
 * Replacement for the maker's more-apps server, which can't be had here. A single-file program:
 *
 *     java stubs/moreapps/MoreAppsServer.java [port] [folder]
 *
 * listens on the loopback address (port 8089 by default; 0 picks a free one) and prints its base
 * URL, which the app takes from the system property tabla.moreapps.url.
 * - POST /moreapp/api/home/moreapps with {"sha1": "..."} answers status true and the apps listed
 *   in apps.json; without a sha1 it answers status false and a message.
 * - GET /moreapp/icons/<name> serves the icon files from the icons folder.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Pattern;

public class MoreAppsServer {
    private static final Pattern SHA1 = Pattern.compile("\"sha1\"\\s*:\\s*\"[^\"]+\"");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/moreapps");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/moreapp/api/home/moreapps", exchange -> {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String answer;
            if (SHA1.matcher(request).find()) {
                String apps = Files.readString(folder.resolve("apps.json"));
                answer = "{\"status\":true,\"message\":\"More apps\",\"data\":" + apps.trim() + "}";
            } else {
                answer = "{\"status\":false,\"message\":\"sha1 is required\",\"data\":[]}";
            }
            send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/moreapp/icons/", exchange -> {
            Path icons = folder.resolve("icons");
            Path icon = icons.resolve(exchange.getRequestURI().getPath().substring("/moreapp/icons/".length())).normalize();
            if (icon.startsWith(icons) && Files.isRegularFile(icon)) {
                send(exchange, 200, "image/png", Files.readAllBytes(icon));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/moreapp/api/home/");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
