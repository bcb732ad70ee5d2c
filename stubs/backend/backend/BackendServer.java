// Stands in for the app's REST backend (the server behind com.bralario.retrofit.RetrofitService): a small
// HTTP server on the JDK's com.sun.net.httpserver with Gson, holding its state in memory. Starting data
// comes from data.json (system property backend.data, else the class path, else stubs/backend/data.json).
// Run: main() listens on 127.0.0.1 (backend.host) port 8080 (backend.port). Tests: start(0) / stop().
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static BackendServer running;

    final Backend backend;
    private final HttpServer http;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();

    interface Handler { JsonObject handle(Req r) throws Exception; }

    record Route(String method, String[] segs, Handler h) {}

    /** A business error: answered as HTTP 200 with this code and msg, which the app toasts. */
    static final class Biz extends RuntimeException {
        final int code;
        Biz(int code, String msg) { super(msg); this.code = code; }
    }

    /** One multipart part. */
    record Part(String name, String filename, String contentType, byte[] data) {
        String text() { return new String(data, StandardCharsets.UTF_8); }
    }

    /** One request: path wildcards, query, body. */
    static final class Req {
        final String method, path, contentType;
        final List<String> params = new ArrayList<>();
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final byte[] body;

        Req(String method, String path, String rawQuery, String contentType, byte[] body) {
            this.method = method; this.path = path; this.contentType = contentType == null ? "" : contentType; this.body = body;
            if (rawQuery != null) for (String kv : rawQuery.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = decode(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : decode(kv.substring(i + 1));
                query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        /** First value of a query parameter, "" when absent. */
        String q(String k) { List<String> v = query.get(k); return v == null || v.isEmpty() ? "" : v.get(0).trim(); }
        List<String> qs(String k) { return query.getOrDefault(k, List.of()); }
        String p(int i) { return params.get(i); }
        int pi(int i, int dflt) { try { return Integer.parseInt(params.get(i)); } catch (RuntimeException e) { return dflt; } }

        JsonElement json() {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            if (s.isEmpty()) throw new Biz(500, "请求内容为空");
            try { return JsonParser.parseString(s); } catch (RuntimeException e) { throw new Biz(500, "请求格式错误"); }
        }
        JsonObject obj() { JsonElement e = json(); if (!e.isJsonObject()) throw new Biz(500, "请求格式错误"); return e.getAsJsonObject(); }
        JsonArray arr() { JsonElement e = json(); if (!e.isJsonArray()) throw new Biz(500, "请求格式错误"); return e.getAsJsonArray(); }

        List<Part> parts() {
            int b = contentType.indexOf("boundary=");
            if (!contentType.startsWith("multipart/") || b < 0) throw new Biz(500, "请使用multipart上传文件");
            String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
            byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            List<Part> out = new ArrayList<>();
            int pos = indexOf(body, d, 0);
            while (pos >= 0) {
                int start = pos + d.length;
                if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
                start += 2;
                int next = indexOf(body, d, start), he = indexOf(body, crlf2, start);
                if (next < 0 || he < 0 || he > next) break;
                String headers = new String(body, start, he - start, StandardCharsets.UTF_8);
                out.add(new Part(attr(headers, "name"), attr(headers, "filename"), header(headers, "content-type"),
                        Arrays.copyOfRange(body, he + 4, Math.max(he + 4, next - 2))));
                pos = next;
            }
            return out;
        }

        private static String attr(String headers, String name) {
            for (String line : headers.split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition")) continue;
                for (String t : line.split(";")) {
                    t = t.trim();
                    if (t.startsWith(name + "=")) return t.substring(name.length() + 1).replace("\"", "");
                }
            }
            return "";
        }

        private static String header(String headers, String name) {
            for (String line : headers.split("\r\n")) {
                int i = line.indexOf(':');
                if (i > 0 && line.substring(0, i).trim().equalsIgnoreCase(name)) return line.substring(i + 1).trim();
            }
            return "";
        }
    }

    private BackendServer(String host, int port, JsonObject data) throws IOException {
        backend = new Backend(data);
        backend.routes(this);
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    void get(String pattern, Handler h) { routes.add(new Route("GET", split(pattern), h)); }
    void post(String pattern, Handler h) { routes.add(new Route("POST", split(pattern), h)); }

    /** Starts a fresh backend (state reloaded from data.json) on the given port (0 = any free); returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        running = new BackendServer(System.getProperty("backend.host", "127.0.0.1"), port, loadData());
        return running.http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (running == null) return;
        running.http.stop(0);
        running.pool.shutdownNow();
        running = null;
    }

    /** The last SMS code sent to a phone (what the SMS gateway delivered), or null. */
    public static synchronized String smsCode(String phone) {
        if (running == null) return null;
        synchronized (running.backend) { return running.backend.smsCode(phone); }
    }

    public static void main(String[] args) throws Exception {
        int port = start(Integer.parseInt(System.getProperty("backend.port", "8080")));
        System.out.println("backend listening on http://" + System.getProperty("backend.host", "127.0.0.1") + ":" + port + "/");
        Thread.currentThread().join();
    }

    static JsonObject loadData() throws IOException {
        String text;
        String file = System.getProperty("backend.data");
        if (file != null && !file.isEmpty()) text = Files.readString(Path.of(file));
        else {
            InputStream res = BackendServer.class.getResourceAsStream("/data.json");
            if (res == null) res = BackendServer.class.getResourceAsStream("/backend/data.json");
            if (res != null) try (InputStream in = res) { text = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
            else text = Files.readString(Path.of("stubs/backend/data.json"));
        }
        return JsonParser.parseString(Backend.relativeDates(text)).getAsJsonObject();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = normalise(decode(ex.getRequestURI().getRawPath().replace("+", "%2B")));
            byte[] body = ex.getRequestBody().readAllBytes();
            Req r = new Req(ex.getRequestMethod().toUpperCase(), path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), body);
            String[] segs = split(path);
            Route route = null;
            for (Route rt : routes) if (rt.method.equals(r.method) && match(rt.segs, segs, r.params)) { route = rt; break; }
            if (route == null) {
                byte[] file;
                String type;
                synchronized (backend) { file = backend.files.get(path); type = backend.fileTypes.get(path); }
                if (file != null && r.method.equals("GET")) { send(ex, 200, type, file); return; }
                JsonObject nf = new JsonObject();
                nf.addProperty("code", 404);
                nf.addProperty("msg", "接口不存在: " + r.method + " /" + path);
                send(ex, 404, "application/json;charset=UTF-8", GSON.toJson(nf).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject env;
            try {
                synchronized (backend) { env = route.h.handle(r); }
            } catch (Biz e) {
                env = new JsonObject();
                env.addProperty("code", e.code);
                env.addProperty("msg", e.getMessage());
                env.add("data", null);
                env.addProperty("orderId", "");
                env.addProperty("success", false);
            } catch (Exception e) {
                e.printStackTrace();
                env = new JsonObject();
                env.addProperty("code", 500);
                env.addProperty("msg", "服务器错误: " + e);
                env.add("data", null);
                env.addProperty("success", false);
            }
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null || type.isEmpty() ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private static boolean match(String[] pattern, String[] segs, List<String> params) {
        if (pattern.length != segs.length) return false;
        List<String> found = new ArrayList<>();
        for (int i = 0; i < segs.length; i++) {
            if (pattern[i].equals("*")) found.add(segs[i]);
            else if (!pattern[i].equals(segs[i])) return false;
        }
        params.clear();
        params.addAll(found);
        return true;
    }

    /** Drops leading, trailing and doubled slashes, so "/app/driver//isAuthV3" and "other/code" both match. */
    static String normalise(String path) {
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    private static String[] split(String path) {
        String p = normalise(path);
        return p.isEmpty() ? new String[0] : p.split("/");
    }

    static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
