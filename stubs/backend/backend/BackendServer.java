/*
 * Stand-in for the app's REST backend, for tests and local runs: an HTTP server on 127.0.0.1 with an
 * in-memory store seeded from seed.json. It answers the endpoints the app calls in the JSON shapes of the
 * app's Gson models. Errors go out as the app reads them: [{"msg": "..."}].
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Start with {@link #start(int)} (0 picks a free port) and point the app at {@link #baseUrl()}.
 * {@link #recorded(String)} shows a collection of the store: users, establishments, messages, offers,
 * tablerequests, tips, referrals, payouts and what the app posted (events, pushtokens, checkins, sms, ...).
 */
public class BackendServer {

    /** Answers one request: a JsonElement goes out as JSON, anything else as plain text. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** An HTTP error answer. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final Map<String, List<JsonObject>> db = new HashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final List<Object[]> routes = new ArrayList<>();
    private final JsonObject config;
    private long nextId = 10000;

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private BackendServer(int port) throws IOException {
        JsonObject seed;
        try (Reader in = new InputStreamReader(BackendServer.class.getResourceAsStream("seed.json"), UTF_8)) {
            seed = new JsonParser().parse(in).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                for (JsonElement o : e.getValue().getAsJsonArray()) all(e.getKey()).add(o.getAsJsonObject());
            }
        }
        config = seed.getAsJsonObject("config");
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized List<JsonObject> recorded(String what) {
        return new ArrayList<>(all(what));
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
        Thread.currentThread().join();
    }

    private void routes() {
        // app core
        on("POST", "/api/users/login", r -> {
            JsonObject b = r.json();
            for (JsonObject u : all("users")) {
                if (str(u, "email").equalsIgnoreCase(str(b, "email")) && str(u, "password").equals(str(b, "password"))) {
                    return signIn(r, u);
                }
            }
            throw new Fail(401, "Wrong email or password");
        });
        on("GET", "/api/users/check", r -> userView(r.me(), r));
        on("POST", "/api/users/logout", r -> {
            sessions.remove(r.sid);
            return "ok";
        });
        on("POST", "/api/users/bulkfetch", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : r.json().getAsJsonArray("user_ids")) {
                JsonObject u = find("users", "user_id", id.getAsLong());
                if (u != null) out.add(userView(u, r));
            }
            return out;
        });
        on("POST", "/api/establishments/bulkfetch", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : r.json().getAsJsonArray("establishment_ids")) {
                JsonObject e = find("establishments", "establishment_id", id.getAsLong());
                if (e != null) out.add(estView(e, r, "1".equals(r.q.get("include_staff"))));
            }
            return out;
        });
        on("POST", "/api/ping", r -> "pong");
        on("GET", "/api/settings", r -> r.me().get("settings"));
        on("PUT", "/api/settings/update", r -> {
            JsonObject b = r.json();
            JsonArray settings = list(r.me(), "settings");
            for (JsonElement s : settings) {
                if (str(s.getAsJsonObject(), "setting_name").equals(str(b, "setting_name"))) {
                    settings.remove(s);
                    break;
                }
            }
            b.addProperty("updated_at", now());
            settings.add(b);
            return "ok";
        });
        on("GET", "/api/config/(\\w+)", r -> {
            JsonElement v = config.get(r.m.group(1));
            if (v == null) throw new Fail(404, "Not found");
            return v.isJsonPrimitive() ? v.getAsString() : v;
        });
        on("POST", "/api/events/record", r -> {
            for (JsonElement e : r.json().getAsJsonArray("events")) all("events").add(e.getAsJsonObject());
            return "ok";
        });
        on("PUT", "/api/pushtokens/register/android", r -> {
            JsonObject b = r.json();
            b.addProperty("user_id", r.uid());
            all("pushtokens").removeIf(t -> str(t, "device_id").equals(str(b, "device_id")));
            all("pushtokens").add(b);
            return "ok";
        });
        on("POST", "/api/pushtokens/deregister/android", r -> {
            String device = str(r.json(), "device_id");
            all("pushtokens").removeIf(t -> str(t, "device_id").equals(device));
            return "ok";
        });
        on("POST", "/api/checkin(/reminder|/notify)?", r -> {
            JsonObject b = r.json();
            b.addProperty("user_id", r.uid());
            b.addProperty("kind", r.m.group(1) == null ? "checkin" : r.m.group(1).substring(1));
            b.addProperty("created_at", now());
            all("checkins").add(b);
            return "ok";
        });
    }

    // ---- store helpers

    private List<JsonObject> all(String what) {
        return db.computeIfAbsent(what, k -> new ArrayList<>());
    }

    private JsonObject find(String what, String key, long id) {
        for (JsonObject o : all(what)) {
            if (num(o, key) == id) return o;
        }
        return null;
    }

    private JsonObject get(String what, String key, long id) {
        JsonObject o = find(what, key, id);
        if (o == null) throw new Fail(404, "Not found");
        return o;
    }

    private int count(String what, Predicate<JsonObject> p) {
        return (int) all(what).stream().filter(p).count();
    }

    private double sum(String what, long userId) {
        return all(what).stream().filter(o -> num(o, "user_id") == userId).mapToDouble(o -> o.get("amount").getAsDouble()).sum();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static long num(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? 0 : v.getAsLong();
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static JsonArray list(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static boolean has(JsonObject o, String key, long id) {
        return list(o, key).contains(new JsonPrimitive(id));
    }

    private static JsonObject copy(JsonObject o) {
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    private JsonObject signIn(Req r, JsonObject u) {
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, num(u, "user_id"));
        r.ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
        r.user = u;
        return userView(u, r);
    }

    /** A waiter handles a request made to them, or to nobody at a restaurant they work at. */
    private static boolean concerns(JsonObject t, JsonObject u) {
        long w = num(u, "user_id"), asked = num(t, "requested_wait_staff_id");
        return asked == w || num(t, "assigned_wait_staff_id") == w || asked == 0 && has(u, "establishments", num(t, "establishment_id"));
    }

    private JsonObject userView(JsonObject u, Req r) {
        JsonObject v = copy(u);
        v.remove("password");
        v.remove("facebook_token");
        long id = num(u, "user_id");
        v.addProperty("followers", count("users", f -> has(f, "following", id)));
        v.addProperty("tablerequests", count("tablerequests", t -> num(t, "user_id") == id || concerns(t, u)));
        v.addProperty("offer_count", count("offers", o -> num(o, "user_id") == id));
        v.addProperty("total_tips", sum("tips", id));
        v.addProperty("total_payouts", sum("payouts", id));
        v.addProperty("liked", r.user != null && has(r.user, "following", id));
        JsonObject stats = new JsonObject();
        stats.addProperty("referrals", count("referrals", o -> num(o, "user_id") == id));
        v.add("stats", stats);
        return v;
    }

    private JsonObject estView(JsonObject e, Req r, boolean staff) {
        JsonObject v = copy(e);
        long id = num(e, "establishment_id");
        v.addProperty("liked", r.user != null && has(r.user, "favorites", id));
        if (staff) {
            JsonArray ws = new JsonArray();
            for (JsonObject u : all("users")) {
                if (has(u, "establishments", id)) {
                    JsonObject w = new JsonObject();
                    w.add("user_id", u.get("user_id"));
                    w.add("updated_at", u.get("updated_at"));
                    ws.add(w);
                }
            }
            v.add("wait_staff", ws);
        }
        return v;
    }

    // ---- HTTP

    private void on(String method, String path, Handler h) {
        routes.add(new Object[] {method, Pattern.compile(path), h});
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object out;
        try {
            synchronized (this) {
                out = dispatch(ex);
            }
        } catch (Fail f) {
            code = f.code;
            out = error(f.getMessage());
        } catch (Exception e) {
            code = 500;
            out = error(String.valueOf(e));
        }
        byte[] bytes = out instanceof byte[] ? (byte[]) out : String.valueOf(out).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", out instanceof JsonElement ? "application/json; charset=utf-8"
                : out instanceof byte[] ? "application/octet-stream" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Object dispatch(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        for (Object[] route : routes) {
            Matcher m = ((Pattern) route[1]).matcher(path);
            if (route[0].equals(ex.getRequestMethod()) && m.matches()) return ((Handler) route[2]).handle(new Req(ex, m));
        }
        throw new Fail(404, "Not found");
    }

    private static JsonArray error(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", msg);
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** One request: path groups, query, body and the signed-in user (from the sid cookie). */
    class Req {
        final HttpExchange ex;
        final Matcher m;
        final Map<String, String> q = new HashMap<>();
        final byte[] body;
        String sid;
        JsonObject user;

        Req(HttpExchange ex, Matcher m) throws IOException {
            this.ex = ex;
            this.m = m;
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String kv : query.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
            body = readAll(ex.getRequestBody());
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            Matcher c = Pattern.compile("sid=([\\w-]+)").matcher(cookie == null ? "" : cookie);
            if (c.find() && sessions.containsKey(c.group(1))) {
                sid = c.group(1);
                user = find("users", "user_id", sessions.get(sid));
            }
        }

        long id() {
            return Long.parseLong(m.group(1));
        }

        JsonObject json() {
            String s = new String(body, UTF_8).trim();
            return s.startsWith("{") ? new JsonParser().parse(s).getAsJsonObject() : new JsonObject();
        }

        JsonObject me() {
            if (user == null) throw new Fail(401, "Not signed in");
            return user;
        }

        long uid() {
            return num(me(), "user_id");
        }
    }
}
