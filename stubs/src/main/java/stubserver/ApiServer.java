// Stands in for the app's server: a small local HTTP server (JDK httpserver) that answers the app's
// API paths from seed data and keeps what the app sends in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's server stand-in. Replies are {"code","message","data"}: a reply with an object puts its
 * fields in data and also at the top level; a list reply puts the array in both data and "list",
 * with its other fields at the top level. Codes: 0000 ok, 0001 refused, 0003 login needed,
 * 0004 / 0005 in SMS sending (already sent / image code needed).
 */
public final class ApiServer {
    /** One API path's handler. */
    interface Api { JsonObject handle(Call c); }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Api> routes = new HashMap<>();
    private final Set<String> open = new java.util.HashSet<>();
    private final Map<String, List<JsonObject>> received = new HashMap<>();
    final State state;
    final Seed seed;
    final Media media = new Media(this);

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        seed = new Seed();
        state = new State(seed);
        Members.register(this);
        Words.register(this);
        Exams.register(this);
        Shop.register(this);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start on port " + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Parameters of every request that reached {@code path} (no leading slash), oldest first. */
    public List<JsonObject> received(String path) {
        synchronized (received) {
            List<JsonObject> l = received.get(path);
            return l == null ? Collections.<JsonObject>emptyList() : new ArrayList<>(l);
        }
    }

    /** Forgets the requests received so far, so {@link #received} lists only later ones. */
    public void clearReceived() {
        synchronized (received) {
            received.clear();
        }
    }

    /** The last SMS code sent to a phone, or null. */
    public String lastSmsCode(String phone) { return state.sms.get(phone); }

    /** The text of the last image code shown for a phone, or null. */
    public String lastImageCode(String phone) { return state.captcha.get(phone); }

    /** Offers a new release to every version check (type 1: forced); a null version withdraws it. */
    public void publishRelease(String version, String path, int type, String content) {
        synchronized (state) { state.release = version == null ? null : obj("version", version, "path", path, "type", type, "content", content); }
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer s = start(Integer.getInteger("stub.port", 8089));
        System.out.println("stub server at " + s.baseUrl() + " ; user 13800000000 / 123456");
        Thread.currentThread().join();
    }

    /** Registers a path that needs a logged-in user (else 0003). */
    void on(String path, Api api) { routes.put(path, api); }

    /** Registers a path that works without login (the user is set when the token is good). */
    void open(String path, Api api) { routes.put(path, api); open.add(path); }

    // ---- HTTP plumbing -------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            JsonObject p = params(ex);
            synchronized (received) {
                received.computeIfAbsent(path, k -> new ArrayList<>()).add(p);
            }
            if (media.serves(path)) {
                media.serve(ex, path, p);
                return;
            }
            Api api = routes.get(path);
            JsonObject reply;
            if (api == null) {
                System.out.println("stub server: unknown path " + path + " " + p);
                reply = ok(new JsonObject());
            } else {
                Call c = new Call(this, path, p, state.byToken(str(p, "token")));
                if (c.user == null && !open.contains(path)) reply = fail("0003", "登录已失效，请重新登录");
                else {
                    try {
                        synchronized (state) { reply = api.handle(c); }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        reply = fail("0001", "参数错误：" + e);
                    }
                }
            }
            send(ex, 200, "application/json; charset=utf-8", finish(reply).toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    /** Query string, form fields, multipart parts and a JSON body, merged; an encrypted "json" part is opened. */
    private JsonObject params(HttpExchange ex) throws IOException {
        JsonObject p = new JsonObject();
        form(p, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) multipart(p, body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        else if (text.startsWith("{") || text.startsWith("[")) merge(p, JsonParser.parseString(text));
        else if (type.contains("x-www-form-urlencoded") || text.contains("=")) form(p, text);
        if (p.has("json") && p.get("json").isJsonPrimitive()) {
            String j = p.remove("json").getAsString().trim();
            String plain = j.startsWith("{") || j.startsWith("[") ? j : decrypt(j);
            if (plain.startsWith("{") || plain.startsWith("[")) merge(p, JsonParser.parseString(plain));
            else System.out.println("stub server: the 'json' part could not be opened; is -Dstub.aesKey the app's key?");
            p.remove("sign");
        }
        return p;
    }

    private static void merge(JsonObject p, JsonElement e) {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) p.add(en.getKey(), en.getValue());
        else if (e.isJsonArray()) p.add("list", e);
    }

    private static void form(JsonObject p, String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.addProperty(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(JsonObject p, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String name = head.replaceFirst("(?s).*?name=\"([^\"]*)\".*", "$1");
            if (name.equals(head)) continue;
            String value = part.substring(h + 4).replaceFirst("\r\n$", "");
            boolean file = head.contains("filename=");
            p.addProperty(name, file ? "file:" + value.length() : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
        return o.toByteArray();
    }

    /** AES/ECB of the legacy client, key from -Dstub.aesKey (shared with the Check stand-in). */
    static String decrypt(String base64) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey().getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(Base64.getDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return base64;
        }
    }

    static String aesKey() { return System.getProperty("stub.aesKey", "0123456789abcdef"); }

    // ---- replies -------------------------------------------------------------------------------

    static JsonObject ok(JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", "0000");
        r.addProperty("message", "操作成功");
        r.add("data", data == null ? new JsonObject() : data);
        return r;
    }

    /** A list reply: data and list hold the array, extra key/value pairs go at the top level. */
    static JsonObject list(JsonArray l, Object... extra) {
        JsonObject r = ok(l);
        r.add("list", l);
        JsonObject x = obj(extra);
        for (Map.Entry<String, JsonElement> e : x.entrySet()) r.add(e.getKey(), e.getValue());
        return r;
    }

    static JsonObject fail(String code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        r.add("data", new JsonObject());
        return r;
    }

    /** Object data's fields are also put at the top level, so either reading finds them. */
    private static JsonObject finish(JsonObject r) {
        JsonElement d = r.get("data");
        if (d != null && d.isJsonObject())
            for (Map.Entry<String, JsonElement> e : d.getAsJsonObject().entrySet())
                if (!r.has(e.getKey())) r.add(e.getKey(), e.getValue());
        return r;
    }

    /** Builds an object from key/value pairs (String, Number, Boolean, JsonElement or null values). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** One request: path, merged parameters, and the user its token names (or null). */
    static final class Call {
        final ApiServer srv;
        final String path;
        final JsonObject p;
        final State.User user;

        Call(ApiServer srv, String path, JsonObject p, State.User user) {
            this.srv = srv; this.path = path; this.p = p; this.user = user;
        }

        String s(String k) { return str(p, k); }

        int i(String k, int def) {
            try { return (int) Double.parseDouble(s(k)); } catch (NumberFormatException e) { return def; }
        }

        /** The array under one of the keys (or the first array sent), parsing a JSON string if need be. */
        JsonArray arr(String... keys) {
            for (String k : keys) {
                JsonArray a = asArray(p.get(k));
                if (a != null) return a;
            }
            for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                JsonArray a = asArray(e.getValue());
                if (a != null && (a.size() == 0 || a.get(0).isJsonObject())) return a;
            }
            return new JsonArray();
        }

        /** Ids sent as one value, an array, or a comma list under any of the keys. */
        List<String> ids(String... keys) {
            List<String> out = new ArrayList<>();
            for (String k : keys) {
                JsonElement e = p.get(k);
                JsonArray a = asArray(e);
                if (a != null) for (JsonElement x : a) out.add(x.isJsonObject() ? idOf(x.getAsJsonObject(), k.replaceAll("s$", "")) : x.getAsString());
                else if (e != null && !s(k).isEmpty()) Collections.addAll(out, s(k).split(","));
            }
            out.replaceAll(x -> x.replaceFirst("\\.0$", ""));
            return out;
        }

        /** An object's id: the named field, else its first field ending in "Id". */
        private static String idOf(JsonObject o, String name) {
            if (o.has(name)) return str(o, name);
            for (String k : o.keySet()) if (k.endsWith("Id")) return str(o, k);
            return str(o, "id");
        }

        private static JsonArray asArray(JsonElement e) {
            if (e == null || e.isJsonNull()) return null;
            if (e.isJsonArray()) return e.getAsJsonArray();
            String s = e.getAsString().trim();
            if (!s.startsWith("[")) return null;
            try { return JsonParser.parseString(s).getAsJsonArray(); } catch (RuntimeException x) { return null; }
        }
    }
}
