// Replacement for the app's backend servers, which cannot be had here: a small in-process HTTP
// server on a free loopback port, with its data in memory seeded from seed.json beside this file.
// It answers the endpoints the app's jobs call, in the JSON shape the app's beans read
// ({"code":20000,"desc":..,"data":..}). Point the app at it with the system property qls.backend.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class BackendServer {

    /** One call: its query and form parameters, its body and the user its token belongs to. */
    public static final class Call {
        public final Map<String, String> params = new LinkedHashMap<>();
        public String body = "";
        public JsonObject user;
        public String token;
        public String path;

        public JsonObject json() {
            return JsonParser.parseString(body.isEmpty() ? "{}" : body).getAsJsonObject();
        }

        public String param(String name) {
            String value = params.get(name);
            return value != null ? value : json().has(name) ? json().get(name).getAsString() : null;
        }
    }

    /** Answers a call; throwing Refused answers with that code and message. */
    public interface Route {
        JsonElement answer(Call call);
    }

    /** Answers a call with its own bytes (files, GIS services): no app wrapper and no login. */
    public interface RawRoute {
        byte[] answer(Call call);
    }

    public static final class Refused extends RuntimeException {
        final int code;

        public Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final int OK = 20000;
    public static final int NEED_LOGIN = 40114;
    private static final Gson GSON = new Gson();

    /** The seed data, changed by the calls. */
    public final JsonObject data;
    /** Files served as they are (e.g. map packages), by path without /api. */
    public final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> openRoutes = new HashMap<>();
    private final Map<String, Route> rawRoutes = new HashMap<>();
    private final Map<String, RawRoute> fileRoutes = new HashMap<>();
    private final HttpServer server;

    private BackendServer() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        Routes.install(this);
    }

    /** Starts a server with fresh data and points the app at it. */
    public static BackendServer start() throws IOException {
        BackendServer backend = new BackendServer();
        backend.server.start();
        System.setProperty("qls.backend", backend.url());
        return backend;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("qls.backend");
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A route for a logged-in user; the path is matched without its leading /api. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A route that needs no login, answered without the code/desc/data envelope (e.g. Baidu AIP). */
    public void rawRoute(String path, Route route) {
        rawRoutes.put(path, route);
    }

    /** A path ending in /* answers every path under it that has no route of its own. */
    public void fileRoute(String path, RawRoute route) {
        fileRoutes.put(path, route);
    }

    /** A route that needs no login. */
    public void openRoute(String path, Route route) {
        openRoutes.put(path, route);
    }

    public String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    public void endToken(String token) {
        tokens.remove(token);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/api/", "/").replaceAll("//+", "/");
        Call call = new Call();
        parse(exchange.getRequestURI().getRawQuery(), call.params);
        call.body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(call.body, call.params);
        String token = exchange.getRequestHeaders().getFirst("authc-token");
        call.token = token;
        call.path = path;
        call.user = token == null ? null : tokens.get(token);
        byte[] file = files.get(path);
        if (fileRoutes.containsKey(path)) file = fileRoutes.get(path).answer(call);
        for (int i = path.lastIndexOf('/'); file == null && i > 0; i = path.lastIndexOf('/', i - 1)) {
            if (fileRoutes.containsKey(path.substring(0, i) + "/*")) file = fileRoutes.get(path.substring(0, i) + "/*").answer(call);
        }
        if (rawRoutes.containsKey(path)) file = GSON.toJson(rawRoutes.get(path).answer(call)).getBytes(StandardCharsets.UTF_8);
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        JsonObject answer = new JsonObject();
        Route route = openRoutes.get(path);
        try {
            if (route == null) {
                route = routes.get(path);
                if (route == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                if (call.user == null) throw new Refused(NEED_LOGIN, "用户信息失效，请重新登录");
            }
            JsonElement result = route.answer(call);
            answer.addProperty("code", OK);
            answer.addProperty("desc", "成功");
            answer.add("data", result);
            if (result != null && result.isJsonObject() && result.getAsJsonObject().has("token")) {
                exchange.getResponseHeaders().add("authc-token", result.getAsJsonObject().get("token").getAsString());
            }
        } catch (Refused refused) {
            answer.addProperty("code", refused.code);
            answer.addProperty("desc", refused.getMessage());
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The array of the seed data under the given name. */
    public JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }
}
