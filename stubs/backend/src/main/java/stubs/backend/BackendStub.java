/*
 * Stand-in for the app's backend, which cannot be had here: a small HTTP server on loopback whose
 * data is seeded from stubs/backend/seed.json. Every path accepts GET query strings, form POSTs
 * and multipart POSTs, and answers JSON in the app's envelope {"status", "msg", "data"}. Uploaded
 * files are kept and served back under media/, as are the seed's pictures in stubs/backend/media. Each area of the app has its endpoints in its own class
 * here, registered in the constructor.
 * Run on its own: mvn -q test-compile exec:java [-Dexec.args="PORT SEEDFILE"] (default 8080).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendStub {
    /** One endpoint: the request's text fields and uploaded files in, the reply out. */
    interface Endpoint {
        JsonObject handle(Map<String, String> params, Map<String, byte[]> files);
    }

    private final HttpServer server;
    private final Path seedFile;
    private JsonObject data;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private final Map<String, byte[]> media = new ConcurrentHashMap<>();

    private BackendStub(int port, Path seedFile) throws IOException {
        this.seedFile = seedFile;
        reset();
        endpoints.put("/app/login", this::login);
        // the areas' endpoints
        HomeEndpoints.register(this);
        ChecksEndpoints.register(this);
        WorkOrdersTwoEndpoints.register(this);
        PersonalCentreEndpoints.register(this);
        StatisticsEndpoints.register(this);
        PublicationEndpoints.register(this);
        MyTasksEndpoints.register(this);
        ProblemReportEndpoints.register(this);
        PatrolEndpoints.register(this);
        WorkOrderEndpoints.register(this);
        SpecialTaskEndpoints.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
    }

    public static BackendStub start(int port, Path seedFile) throws IOException {
        BackendStub stub = new BackendStub(port, seedFile);
        stub.server.start();
        return stub;
    }

    /** Back to the seeded data, uploads and request counts dropped. */
    public synchronized void reset() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        media.clear();
        hits.clear();
    }

    /** The data as the requests so far left it. */
    JsonObject data() {
        return data;
    }

    void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Keeps an uploaded file and answers its path under media/, relative to the server. */
    String store(byte[] content, String extension) {
        String path = "media/" + (media.size() + 1) + "." + extension;
        media.put("/" + path, content);
        return path;
    }

    /** A picture the seed names under media/, kept in stubs/backend/media beside seed.json. */
    private byte[] seedMedia(String path) throws IOException {
        Path file = seedFile.resolveSibling(path.substring(1));
        return path.startsWith("/media/") && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }

    /** The given page (1-based, from the "page" parameter) of a list, pageSize rows to a page. */
    static JsonArray page(JsonArray all, Map<String, String> params, int pageSize) {
        String value = params.get("page");
        int page = value == null || value.isEmpty() ? 1 : Integer.parseInt(value);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(all.size(), page * pageSize); i++) {
            rows.add(all.get(i));
        }
        return rows;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** How many requests reached the path so far. */
    public int hits(String path) {
        AtomicInteger count = hits.get(path);
        return count == null ? 0 : count.get();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/backend/seed.json");
        System.out.println("backend stand-in at " + start(port, seed).getUrl());
    }

    /** username and the md5 of the password against the seeded users. */
    private JsonObject login(Map<String, String> params, Map<String, byte[]> files) {
        String username = params.get("username");
        String password = params.get("password");
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("username").getAsString().equals(username)
                    && user.get("password").getAsString().equalsIgnoreCase(password)) {
                JsonObject info = user.deepCopy();
                info.remove("password");
                return reply(200, "登录成功", info);
            }
        }
        return reply(401, "用户名或密码错误", null);
    }

    static JsonObject reply(int status, String msg, JsonElement payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        if (payload != null) {
            reply.add("data", payload);
        }
        return reply;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
        } else if (body.length > 0) {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        }
        byte[] file = media.containsKey(path) ? media.get(path) : seedMedia(path);
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        Endpoint endpoint = endpoints.get(path);
        int code = endpoint == null ? 404 : 200;
        JsonObject reply;
        synchronized (this) {
            reply = endpoint == null ? reply(404, "no such path: " + path, null) : endpoint.handle(params, files);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseQuery(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Text parts go to params, parts with a filename to files. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = new byte[next - 2 - (headerEnd + 4)];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) {
                files.put(name, content);
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf("; " + key + "=\"");
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
