package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the app's backend, which can't be had here. It takes the app's JSON POSTs, routes
 * each on the last segment of its path, and answers from the data it holds in memory.
 * Start it alone with: mvn -q test-compile exec:java (see README).
 */
public class StandInServer {

    public static final int DEFAULT_PORT = 8089;

    public final Store store = new Store();
    private final SideMenu sideMenu = new SideMenu(store);
    private final Map<String, Function<JsonObject, JsonObject>> endpoints = new HashMap<>();
    private final HttpServer http;

    public StandInServer(int port) throws IOException {
        new Accounts(store).register(endpoints);
        new Projects(store).register(endpoints);
        new Notifications(store).register(endpoints);
        new People(store).register(endpoints);
        new Tasks(store).register(endpoints);
        new Notes(store).register(endpoints);
        new Transactions(store).register(endpoints);
        new Communications(store).register(endpoints);
        new Appointments(store).register(endpoints);
        sideMenu.register(endpoints);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.createContext("/files/", this::serveFile);
        store.baseUrl = "http://127.0.0.1:" + port;
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/getPdf")) {
            serveReport(exchange);
            return;
        }
        Function<JsonObject, JsonObject> endpoint = endpoints.get(path.substring(path.lastIndexOf('/') + 1));
        int status = 404;
        String reply = "";
        if (endpoint != null) {
            try (InputStreamReader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                JsonObject request = JsonParser.parseReader(body).getAsJsonObject();
                synchronized (store) {
                    reply = endpoint.apply(request).toString();
                }
                status = 200;
            } catch (RuntimeException e) {
                status = 400;
                reply = String.valueOf(e.getMessage());
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * getPdf, a GET with userId and projectId: the page that leads to the project's report.
     */
    private void serveReport(HttpExchange exchange) throws IOException {
        int status = 200;
        String page;
        try {
            JsonObject request = new JsonObject();
            for (String pair : exchange.getRequestURI().getQuery().split("&")) {
                String[] parts = pair.split("=", 2);
                request.addProperty(parts[0], parts.length > 1 ? parts[1] : "");
            }
            synchronized (store) {
                page = sideMenu.report(request);
            }
        } catch (RuntimeException e) {
            status = 400;
            page = String.valueOf(e.getMessage());
        }
        byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] file;
        synchronized (store) {
            file = store.files.get(path.substring(path.lastIndexOf('/') + 1));
        }
        exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (file != null) {
                out.write(file);
            }
        }
    }

    /**
     * A reply with its errorCode and message.
     */
    static JsonObject reply(int errorCode, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", errorCode);
        reply.addProperty("message", message);
        return reply;
    }

    static JsonObject expired() {
        return reply(410, "Your session has expired.");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer server = new StandInServer(port);
        server.store.seed();
        server.start();
        System.out.println("Stand-in server on http://127.0.0.1:" + port);
    }
}
