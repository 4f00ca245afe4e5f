/*
 * STAND-IN for the app's backend servers, which cannot be had. A plain JDK HTTP server
 * (com.sun.net.httpserver) bound to 127.0.0.1 that serves the API paths the app's jobs call
 * (the *UrlBuilder and Rest*ServiceAPI paths), answering in the JSON shapes the app's model
 * classes read. Every answer is computed from the request and from the small data files in
 * stubs/backend/data (products, members, stores, stations, home content): searches filter,
 * details are looked up by id, orders are stored and numbered, logins are checked against the
 * members, and card, LINE Pay and Google Pay payments answer unpaid (see PaymentRoutes).
 *
 * Start: BackendStandIn.start(port) (0 picks a free port), then point the app at baseUrl() through
 * RestApiClient.getInstance().setDomain(...) or the system property valnelor.api.domain.
 * From a shell: java -cp <classes> backend.BackendStandIn [port] [dataDir].
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStandIn {

    /** One incoming request, already parsed. */
    public static final class Req {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final JsonObject body;
        public final Map<String, String> headers;
        public Matcher match;

        Req(String method, String path, Map<String, String> query, JsonObject body, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
        }

        /** A value from the query, else from the JSON body, else def. */
        public String param(String name, String def) {
            String v = query.get(name);
            if (v != null) {
                return v;
            }
            if (body != null && body.has(name) && !body.get(name).isJsonNull()) {
                JsonElement e = body.get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return def;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        public String group(int i) {
            return match.group(i);
        }
    }

    /** The answer of a route: a status and a JSON value, or raw bytes. */
    public static final class Answer {
        final int status;
        final byte[] bytes;
        final String contentType;

        Answer(int status, byte[] bytes, String contentType) {
            this.status = status;
            this.bytes = bytes;
            this.contentType = contentType;
        }

        public static Answer json(JsonElement e) {
            return json(200, e);
        }

        public static Answer json(int status, JsonElement e) {
            return new Answer(status, GSON.toJson(e == null ? JsonNull.INSTANCE : e).getBytes(StandardCharsets.UTF_8),
                    "application/json; charset=utf-8");
        }
    }

    public interface Route {
        Answer handle(Req req) throws Exception;
    }

    private static final class Entry {
        final String method;
        final Pattern pattern;
        final Route route;

        Entry(String method, Pattern pattern, Route route) {
            this.method = method;
            this.pattern = pattern;
            this.route = route;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final File dataDir;
    private final List<Entry> routes = new ArrayList<>();
    private HttpServer server;
    final StandInData data;

    private BackendStandIn(File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.data = new StandInData(this);
        StandInRoutes.register(this);
    }

    /** Starts a stand-in on 127.0.0.1:port (0 = a free port), with the data in stubs/backend/data. */
    public static BackendStandIn start(int port) throws IOException {
        return start(port, defaultDataDir());
    }

    public static BackendStandIn start(int port, File dataDir) throws IOException {
        BackendStandIn standIn = new BackendStandIn(dataDir);
        standIn.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        standIn.server.createContext("/", standIn::serve);
        standIn.server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        standIn.server.start();
        return standIn;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The data folder: system property backend.data, else stubs/backend/data under the working directory. */
    public static File defaultDataDir() {
        String prop = System.getProperty("backend.data");
        if (prop != null && !prop.isEmpty()) {
            return new File(prop);
        }
        return new File("stubs/backend/data");
    }

    JsonElement readData(String name) throws IOException {
        File file = new File(dataDir, name);
        if (file.isFile()) {
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
        try (InputStream in = BackendStandIn.class.getResourceAsStream("/backend/data/" + name)) {
            if (in == null) {
                throw new IOException("stand-in data file not found: " + file.getAbsolutePath());
            }
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Adds a route; the pattern must match the whole path. */
    public void on(String method, String pathRegex, Route route) {
        routes.add(new Entry(method, Pattern.compile(pathRegex), route));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Req req = parse(exchange);
            answer = dispatch(req);
        } catch (Exception e) {
            JsonObject err = new JsonObject();
            err.addProperty("status", "500");
            err.addProperty("message", String.valueOf(e));
            answer = Answer.json(500, err);
        }
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        exchange.sendResponseHeaders(answer.status, answer.bytes.length == 0 ? -1 : answer.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.bytes);
        }
    }

    Answer dispatch(Req req) throws Exception {
        boolean pathKnown = false;
        for (Entry entry : routes) {
            Matcher m = entry.pattern.matcher(req.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!entry.method.equals("*") && !entry.method.equals(req.method)) {
                continue;
            }
            req.match = m;
            return entry.route.handle(req);
        }
        JsonObject err = new JsonObject();
        err.addProperty("status", pathKnown ? "405" : "404");
        err.addProperty("message", (pathKnown ? "method not allowed: " : "no such path: ") + req.method + " " + req.path);
        return Answer.json(pathKnown ? 405 : 404, err);
    }

    private static Req parse(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase();
        String path = exchange.getRequestURI().getRawPath();
        path = URLDecoder.decode(path, StandardCharsets.UTF_8);
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            raw = buf.toByteArray();
        }
        JsonObject body = new JsonObject();
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            body = JsonParser.parseString(text).getAsJsonObject();
        } else if (!text.isEmpty() && text.contains("=")) {
            for (Map.Entry<String, String> e : parseQuery(text).entrySet()) {
                body.addProperty(e.getKey(), e.getValue());
            }
        }
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
            if (!e.getValue().isEmpty()) {
                headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
        }
        return new Req(method, path, query, body, headers);
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                map.put(key, value);
            }
        }
        return map;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = args.length > 1 ? new File(args[1]) : defaultDataDir();
        BackendStandIn standIn = start(port, dir);
        System.out.println("backend stand-in listening on " + standIn.baseUrl() + " (data: " + dir.getAbsolutePath() + ")");
        Thread.currentThread().join();
    }
}
