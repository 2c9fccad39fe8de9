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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Start with {@link #start(int)} (0 picks a free port) and point the app at {@link #baseUrl()}.
 * {@link #recorded(String)} shows a collection of the store: users, establishments, messages, offers,
 * tablerequests, tips, referrals, payouts, what the app posted (events, pushtokens, checkins, sms, ...) and
 * requests (the path and headers of each request, header names in lower case).
 * Run alone: mvn -B -q test-compile exec:java -Dexec.mainClass=backend.BackendServer -Dexec.classpathScope=test
 * (port 8080, or -Dexec.arguments=PORT).
 */
public class BackendServer {

    /** Answers one request: a JsonElement goes out as JSON, anything else as plain text. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** An HTTP error answer: [{"msg": ...}], or the message alone where the app shows the body as is. */
    static class Fail extends RuntimeException {
        final int code;
        final boolean plain;

        Fail(int code, String msg) {
            this(code, msg, false);
        }

        Fail(int code, String msg, boolean plain) {
            super(msg);
            this.code = code;
            this.plain = plain;
        }
    }

    private final HttpServer http;
    private final Map<String, List<JsonObject>> db = new HashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final List<Object[]> routes = new ArrayList<>();
    private final Map<Long, byte[]> files = new HashMap<>();
    private final JsonObject seed;
    private long nextId = 10000;

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private BackendServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(BackendServer.class.getResourceAsStream("seed.json"), UTF_8)) {
            seed = new JsonParser().parse(in).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                for (JsonElement o : e.getValue().getAsJsonArray()) all(e.getKey()).add(o.getAsJsonObject());
            }
        }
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
            JsonObject u = first("users", "email", str(b, "email"));
            if (u == null || !str(u, "password").equals(str(b, "password"))) throw new Fail(401, "Wrong email or password");
            return signIn(r, u);
        });
        on("GET", "/api/users/check", r -> userView(r.me(), r));
        on("POST", "/api/users/logout", r -> {
            sessions.remove(r.sid);
            return "ok";
        });
        on("POST", "/api/users/bulkfetch", r -> bulk(r, "user_ids", "users", "user_id", u -> userView(u, r)));
        on("POST", "/api/establishments/bulkfetch",
                r -> bulk(r, "establishment_ids", "establishments", "establishment_id", e -> estView(e, r, "1".equals(r.q.get("include_staff")))));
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
            JsonElement v = seed.getAsJsonObject("config").get(r.m.group(1));
            if (v == null) throw new Fail(404, "Not found");
            return v.isJsonPrimitive() ? v.getAsString() : v;
        });
        on("POST", "/api/events/record", r -> {
            for (JsonElement e : r.json().getAsJsonArray("events")) all("events").add(e.getAsJsonObject());
            return "ok";
        });
        on("PUT", "/api/pushtokens/register/android", r -> {
            JsonObject b = r.json();
            all("pushtokens").removeIf(t -> str(t, "device_id").equals(str(b, "device_id")));
            return record("pushtokens", r, b);
        });
        on("POST", "/api/pushtokens/deregister/android", r -> {
            String device = str(r.json(), "device_id");
            all("pushtokens").removeIf(t -> str(t, "device_id").equals(device));
            return "ok";
        });
        on("POST", "/api/checkin(/reminder|/notify)?", r -> {
            JsonObject b = r.json();
            b.addProperty("kind", r.m.group(1) == null ? "checkin" : r.m.group(1).substring(1));
            return record("checkins", r, b);
        });

        // start cluster
        on("POST", "/api/users/register", r -> {
            JsonObject b = r.json();
            if (first("users", "email", str(b, "email")) != null) throw new Fail(400, "This email is already registered");
            return String.valueOf(num(newUser(b), "user_id"));
        });
        on("POST", "/api/users/facebook/token", r -> {
            JsonObject b = r.json();
            JsonObject u = first("users", "facebook_token", str(b, "access_token"));
            if (u != null) return signIn(r, u);
            JsonObject n = new JsonObject();
            n.add("type", b.get("type"));
            n.add("facebook_token", b.get("access_token"));
            return signIn(r, newUser(n));
        });
        on("GET", "/api/users/checkfbid/([^/]+)", r -> {
            if (first("users", "facebook_id", r.m.group(1)) == null) throw new Fail(404, "No such user");
            return "ok";
        });
        on("POST", "/api/users/verifyphone", r -> {
            JsonObject b = r.json();
            String phone = str(b, "phone_number");
            if (str(b, "code").isEmpty()) {
                JsonObject sms = new JsonObject();
                sms.addProperty("phone_number", phone);
                sms.addProperty("code", String.valueOf(1000 + new Random().nextInt(9000)));
                return record("sms", r, sms);
            }
            for (JsonObject sms : all("sms")) {
                if (str(sms, "phone_number").equals(phone) && str(sms, "code").equals(str(b, "code"))) {
                    r.me().addProperty("phone", phone);
                    r.me().addProperty("phone_verified", true);
                    return "ok";
                }
            }
            throw new Fail(400, "The code you entered is not valid");
        });
        on("PUT", "/api/users/(\\d+)", r -> {
            JsonObject u = get("users", "user_id", r.id());
            apply(u, r.json());
            return userView(u, r);
        });
        on("PUT", "/api/users/username", r -> {
            apply(r.me(), r.json());
            return "ok";
        });
        on("PUT", "/api/images/uploadProfile", r -> {
            String url = upload(r.parts().get("profile_image"));
            r.me().addProperty("profile_image_url", url);
            r.me().addProperty("updated_at", now());
            return url;
        });
        on("GET", "/uploads/(\\d+)", r -> {
            byte[] file = files.get(r.id());
            if (file == null) throw new Fail(404, "Not found");
            return file;
        });
        on("GET", "/api/establishments/pairing", r -> estList(r, e -> has(r.me(), "establishments", num(e, "establishment_id"))));
        on("GET", "/api/feeds/establishments", r -> section(new JsonObject(), "establishments", "results", estList(r, e -> near(e, r))));
        on("GET", "/api/search/establishments", r -> {
            JsonArray found = estList(r, e -> near(e, r) && matches(r.q.get("q"), e, "establishment_name", "address", "cuisines"));
            return section(section(new JsonObject(), "establishments", "results", found), "profiles", "profiles", profiles(r));
        });
        on("GET", "/api/search", r -> {
            JsonArray found = new JsonArray();
            for (JsonObject m : all("messages")) {
                JsonObject e = find("establishments", "establishment_id", num(m, "establishment_id"));
                if (e != null && near(e, r) && matches(r.q.get("q"), m, "message")) found.add(msgView(m, r));
            }
            return section(section(new JsonObject(), "messages", "results", found), "profiles", "profiles", profiles(r));
        });
        on("GET", "/api/search/offers", r -> {
            JsonArray found = new JsonArray();
            for (JsonObject o : all("offers")) {
                JsonObject e = find("establishments", "establishment_id", num(o, "establishment_id"));
                if (e != null && near(e, r)) found.add(o);
            }
            return hits(found, "results");
        });
        on("GET", "/api/feeds/favoritesv3", r -> {
            JsonArray found = new JsonArray();
            for (JsonElement id : list(r.me(), "following")) {
                JsonObject w = find("users", "user_id", id.getAsLong());
                if (w != null) found.add(staffView(w, r));
            }
            return section(new JsonObject(), "favorites", "results", found);
        });
        on("DELETE", "/api/offers/(\\d+)", r -> {
            all("offers").remove(get("offers", "offer_id", r.id()));
            return "ok";
        });
        on("POST", "/api/tablerequests", r -> {
            JsonObject t = r.json();
            t.addProperty("tablerequest_id", nextId++);
            t.addProperty("user_id", r.uid());
            t.addProperty("active", true);
            t.addProperty("created_at", now());
            // the time the table is for, until an offer moves it
            t.add("final_time", t.get("when"));
            t.add("reservations", new JsonArray());
            all("tablerequests").add(t);
            return status(t, "open", r);
        });
        on("PUT", "/api/tablerequests/(\\d+)/cancel", r -> status(get("tablerequests", "tablerequest_id", r.id()), "canceled", r));
        on("GET", "/api/establishments/(\\d+)", r -> estView(get("establishments", "establishment_id", r.id()), r, "1".equals(r.q.get("include_staff"))));
        on("PUT", "/api/users/waitstaff/follow", r -> follow(r, "following", r.json().get("waitstaff_id")));
        on("DELETE", "/api/users/waitstaff/unfollow/(\\d+)", r -> unfollow(r, "following"));
        on("GET", "/api/stats", r -> {
            JsonObject me = r.me();
            JsonObject v = userView(me, r);
            JsonObject s = new JsonObject();
            for (String k : new String[] {"followers", "tablerequests", "total_tips", "total_payouts"}) s.add(k, v.get(k));
            s.add("referrals", v.getAsJsonObject("stats").get("referrals"));
            s.addProperty("referral_reservations", count("tablerequests", t -> count("referrals", f -> num(f, "user_id") == r.uid() && num(f, "guest_id") == num(t, "user_id")) > 0));
            s.addProperty("total_signup_bonus", sum("referrals", r.uid()));
            s.add("rating", me.has("rating") ? me.get("rating") : new JsonObject());
            JsonArray flairs = new JsonArray();
            flairs.add(me.has("flairs_received") ? me.get("flairs_received") : new JsonObject());
            s.add("flairs_given", flairs);
            JsonObject out = new JsonObject();
            out.add("stats", s);
            return out;
        });
        on("GET", "/api/users/(\\d+)/followers", r -> {
            JsonObject waiter = get("users", "user_id", r.id());
            JsonArray out = new JsonArray();
            for (JsonObject u : all("users")) {
                if (has(u, "following", r.id())) {
                    JsonObject used = new JsonObject();
                    used.addProperty("waitstaff_id", r.id());
                    used.addProperty("count", count("tablerequests", t -> num(t, "user_id") == num(u, "user_id") && concerns(t, waiter)));
                    JsonArray usedList = new JsonArray();
                    usedList.add(used);
                    JsonObject v = userView(u, r);
                    v.add("waitstaff_used", usedList);
                    out.add(v);
                }
            }
            return out;
        });
        on("GET", "/api/messages/(\\d+)", r -> msgView(get("messages", "message_id", r.id()), r));
        on("PUT", "/api/tablerequests/(\\d+)/accept", r -> reserve(status(get("tablerequests", "tablerequest_id", r.id()), "accepted", r)));
        on("PUT", "/api/tablerequests/(\\d+)/decline", r -> status(get("tablerequests", "tablerequest_id", r.id()), "declined", r));

        // details
        on("GET", "/api/establishments/(\\d+)/messages", r -> {
            JsonObject e = estView(get("establishments", "establishment_id", r.id()), r, true);
            for (JsonElement w : e.getAsJsonArray("wait_staff")) {
                JsonArray posts = new JsonArray();
                for (JsonObject m : all("messages")) {
                    if (num(m, "establishment_id") == r.id() && num(m, "user_id") == num(w.getAsJsonObject(), "user_id")) posts.add(msgView(m, r));
                }
                w.getAsJsonObject().add("messages", posts);
            }
            return e;
        });
        on("POST", "/api/messages/bulkfetch", r -> bulk(r, "message_ids", "messages", "message_id", m -> msgView(m, r)));
        on("POST", "/api/messages/(\\d+)/like", r -> {
            JsonArray likes = list(get("messages", "message_id", r.id()), "likes");
            likes.remove(new JsonPrimitive(r.uid()));
            if (num(r.json(), "score") == 1) likes.add(r.uid());
            return "ok";
        });
        on("POST", "/api/messages", r -> {
            Map<String, byte[]> parts = r.parts();
            JsonObject m = new JsonObject();
            m.addProperty("message_id", nextId++);
            m.addProperty("user_id", r.uid());
            m.addProperty("establishment_id", Long.parseLong(new String(parts.get("establishment_id"), UTF_8).trim()));
            m.addProperty("message", new String(parts.get("message"), UTF_8));
            m.addProperty("photo_url", parts.containsKey("message_image") ? upload(parts.get("message_image")) : "");
            m.addProperty("active", true);
            m.add("likes", new JsonArray());
            m.addProperty("created_at", now());
            m.addProperty("updated_at", now());
            all("messages").add(m);
            return m;
        });
        on("PUT", "/api/users/establishment/follow", r -> follow(r, "favorites", r.json().get("establishment_id")));
        on("DELETE", "/api/users/establishment/unfollow/(\\d+)", r -> unfollow(r, "favorites"));
        on("POST", "/api/users/(\\d+)/profileview", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("user_id", r.id());
            return record("profileviews", r, o);
        });
        on("POST", "/api/flairs", r -> {
            JsonObject b = r.json();
            addFlairs(get("users", "user_id", num(b, "user_id")), b);
            return record("flairs", r, b);
        });
        on("PUT", "/api/offers/(\\d+)/(un)?react", r -> {
            JsonObject byUser = obj(obj(get("offers", "offer_id", r.id()), "reactions"), str(r.json(), "flair"));
            JsonObject reaction = new JsonObject();
            reaction.addProperty("active", r.m.group(2) == null);
            byUser.add(String.valueOf(r.uid()), reaction);
            return "ok";
        });
        on("POST", "/api/reviews", r -> {
            JsonObject b = r.json();
            // A review of a table request names no waiter: it is the request's
            JsonObject waiter = get("users", "user_id", b.has("tablerequest_id")
                    ? num(get("tablerequests", "tablerequest_id", num(b, "tablerequest_id")), "assigned_wait_staff_id") : num(b, "waiter_id"));
            JsonObject rating = obj(waiter, "rating");
            long n = num(rating, "count");
            double average = rating.has("average") ? rating.get("average").getAsDouble() : 0;
            rating.addProperty("average", (average * n + b.get("service_score").getAsDouble()) / (n + 1));
            rating.addProperty("count", n + 1);
            addFlairs(waiter, b);
            if (b.has("amount")) tip(r, waiter, b.get("amount").getAsDouble(), b.get("tablerequest_id"));
            if (b.has("tablerequest_id")) status(get("tablerequests", "tablerequest_id", num(b, "tablerequest_id")), "reviewed", r);
            return record("reviews", r, b);
        });
        on("POST", "/api/users/verifypaypal", r -> {
            String paypalId = "paypal-" + str(r.json(), "code");
            r.me().addProperty("paypal_id", paypalId);
            return paypalId;
        });
        on("POST", "/api/payments/payoutguestincentive", r -> {
            JsonObject flags = obj(r.me(), "flags");
            JsonElement eligible = flags.get("guest_eligibility_bonus");
            if (eligible == null || !eligible.getAsBoolean()) throw new Fail(400, "No guest incentive to pay out");
            flags.addProperty("guest_eligibility_bonus", false);
            flags.addProperty("guest_eligibility_bonus_redeemed", true);
            return payout(r, seed.getAsJsonObject("config").getAsJsonObject("guest_incentive").get("amount").getAsDouble());
        });
        on("POST", "/api/tips", r -> {
            JsonObject b = r.json();
            tip(r, get("users", "user_id", num(b, "user_id")), b.get("amount").getAsDouble(), null);
            return "ok";
        });
        on("GET", "/api/search/users/suggested", r -> {
            JsonArray found = new JsonArray();
            for (JsonElement w : profiles(r)) {
                if (!has(r.me(), "following", num(w.getAsJsonObject(), "user_id"))) found.add(w);
            }
            return hits(found, "results");
        });
        on("POST", "/api/establishments/prospects", r -> record("prospects", r, r.json()));
        on("POST", "/api/contacts/add", r -> {
            for (JsonElement c : r.json().getAsJsonArray("contacts")) record("contacts", r, c.getAsJsonObject());
            return "ok";
        });
        on("POST", "/api/invites", r -> {
            invite(r, r.json().getAsJsonArray("contacts"));
            return "ok";
        });

        // inbox: a guest's request is open, then taken (or offered at another time or waiter, which the guest
        // accepts or declines); the guest may cancel it
        on("GET", "/api/tablerequests", r -> requests(t -> num(t, "user_id") == r.uid()));
        on("GET", "/api/tablerequests/mine/pending", r -> requests(t -> concerns(t, r.me()) && is(t, "open")));
        on("GET", "/api/tablerequests/mine/open/resolved/accepted/taken",
                r -> requests(t -> concerns(t, r.me()) && is(t, "open", "resolved", "accepted", "taken")));
        on("GET", "/api/tablerequests/review", r -> requests(t -> num(t, "user_id") == r.uid() && is(t, "accepted", "taken") && past(t)));
        on("GET", "/api/tablerequests/staff_review", r -> requests(t -> num(t, "assigned_wait_staff_id") == r.uid()
                && is(t, "accepted", "taken", "reviewed") && past(t) && !t.has("staff_reviewed")));
        on("GET", "/api/tablerequests/(\\d+)", r -> get("tablerequests", "tablerequest_id", r.id()));
        on("PUT", "/api/tablerequests/(\\d+)/take", r -> {
            JsonObject t = get("tablerequests", "tablerequest_id", r.id());
            JsonObject data = obj(r.json(), "data");
            long waiter = data.has("waiter_id") ? num(data, "waiter_id") : r.uid();
            long when = data.has("when") ? num(data, "when") : num(t, "when");
            t.addProperty("assigned_wait_staff_id", waiter);
            t.addProperty("final_time", when);
            return waiter != r.uid() || when != num(t, "when") ? status(t, "offered", r) : reserve(status(t, "taken", r));
        });
        on("GET", "/api/reservations/(\\d+)", r -> {
            for (JsonObject t : all("tablerequests")) {
                for (JsonElement v : list(t, "reservations")) {
                    if (num(v.getAsJsonObject(), "reservation_id") == r.id()) return v;
                }
            }
            throw new Fail(404, "Not found");
        });
        on("PUT", "/api/notifications/markread", r -> record("markread", r, r.json()));
        on("POST", "/api/staff_reviews", r -> {
            JsonObject b = r.json();
            get("tablerequests", "tablerequest_id", num(b, "tablerequest_id")).addProperty("staff_reviewed", true);
            return record("staff_reviews", r, b);
        });
        on("POST", "/api/reporting/customer", r -> record("reports", r, r.json()));

        // the rest
        on("GET", "/api/stats/(tips|referrals)", r -> {
            long last = Long.parseLong(r.q.getOrDefault("last_id", "0"));
            JsonArray out = new JsonArray();
            all(r.m.group(1)).stream()
                    .filter(o -> num(o, "user_id") == r.uid() && (last <= 0 || num(o, "account_activity_id") < last))
                    .sorted((a, b) -> Long.compare(num(b, "account_activity_id"), num(a, "account_activity_id")))
                    .limit(Long.parseLong(r.q.getOrDefault("page_size", "20"))).forEach(out::add);
            return out;
        });
        on("POST", "/api/payments/requestpayment", r -> {
            if (str(r.me(), "paypal_id").isEmpty()) throw new Fail(400, "Link your PayPal account first", true);
            return payout(r, r.json().get("amount").getAsDouble());
        });
        on("POST", "/api/files", r -> upload(r.parts().get("file")));
        on("POST", "/api/offers", r -> {
            JsonObject o = r.json();
            o.addProperty("offer_id", nextId++);
            o.addProperty("user_id", r.uid());
            o.add("reactions", new JsonObject());
            o.addProperty("created_at", now());
            o.addProperty("updated_at", now());
            all("offers").add(o);
            return o;
        });
        on("DELETE", "/api/users/(\\d+)", r -> {
            all("users").remove(get("users", "user_id", r.id()));
            sessions.values().removeIf(id -> id == r.id());
            return "ok";
        });
        on("POST", "/api/users/redeemcode", r -> {
            JsonObject waiter = first("users", "coupon_code", str(r.json(), "coupon_code"));
            if (waiter == null || !str(waiter, "type").equals("staff")) throw new Fail(404, "This code is not valid");
            r.me().add("referring_id", waiter.get("user_id"));
            JsonObject referral = new JsonObject();
            referral.addProperty("account_activity_id", nextId++);
            referral.add("user_id", waiter.get("user_id"));
            referral.addProperty("guest_id", r.uid());
            referral.add("first_name", obj(r.me(), "name").get("first"));
            referral.add("last_name", obj(r.me(), "name").get("last"));
            referral.addProperty("amount", seed.getAsJsonObject("config").get("referral_bonus").getAsDouble());
            referral.addProperty("created_at", now());
            referral.addProperty("updated_at", now());
            all("referrals").add(referral);
            JsonObject out = new JsonObject();
            out.add("establishment_id", list(waiter, "establishments").size() > 0 ? list(waiter, "establishments").get(0) : new JsonPrimitive(0));
            out.add("referring_id", waiter.get("user_id"));
            return out;
        });
        on("PUT", "/api/users/availability", r -> {
            JsonArray shifts = r.json().getAsJsonArray("availability");
            for (JsonElement a : shifts) list(a.getAsJsonObject(), "breaks");
            r.me().add("availability", shifts);
            obj(r.me(), "flags").addProperty("set_schedule", true);
            return "ok";
        });
        on("DELETE", "/api/users/availability", r -> {
            JsonObject b = r.json();
            JsonArray shifts = list(r.me(), "availability");
            for (JsonElement a : shifts) {
                if (num(a.getAsJsonObject(), "from") == num(b, "from") && num(a.getAsJsonObject(), "to") == num(b, "to")) {
                    shifts.remove(a);
                    break;
                }
            }
            return "ok";
        });
        on("PUT", "/api/establishments/pairing/add/byplaceid", r -> {
            String placeId = str(r.json(), "placeid");
            JsonObject e = first("establishments", "google_placeid", placeId);
            if (e == null) {
                JsonObject place = first("places", "place_id", placeId);
                if (place == null) throw new Fail(404, "Unknown place");
                JsonObject at = place.getAsJsonObject("geometry").getAsJsonObject("location");
                e = new JsonParser().parse("{\"pricing_tier\": 0, \"rating\": 0, \"cuisines\": [], \"takes_reservations\": false, \"verified\": false,"
                        + " \"geo\": {\"type\": \"Point\", \"coordinates\": [" + at.get("lng") + ", " + at.get("lat") + "]}}").getAsJsonObject();
                e.addProperty("establishment_id", nextId++);
                e.add("establishment_name", place.get("name"));
                e.add("address", place.get("formatted_address"));
                e.addProperty("google_placeid", placeId);
                e.addProperty("updated_at", now());
                all("establishments").add(e);
            }
            follow(r, "establishments", e.get("establishment_id"));
            return estView(e, r, true);
        });
        on("DELETE", "/api/establishments/pairing/(\\d+)", r -> unfollow(r, "establishments"));
        on("PUT", "/api/establishments/(\\d+)/cuisine", r -> {
            JsonObject e = get("establishments", "establishment_id", r.id());
            e.add("cuisines", r.json().get("cuisines"));
            e.addProperty("updated_at", now());
            return estView(e, r, true);
        });
        on("POST", "/api/businesscards", r -> record("businesscards", r, r.json()));
        on("POST", "/api/invites/native", r -> invite(r, r.json().getAsJsonArray("contacts")));
        on("POST", "/api/invites/all", r -> {
            JsonArray mine = new JsonArray();
            for (JsonObject c : all("contacts")) {
                if (num(c, "by_user_id") == r.uid()) mine.add(c);
            }
            invite(r, mine);
            return "ok";
        });
        on("GET", "/api/invites/(native_templates|server_templates)", r -> seed.getAsJsonObject("templates").get(r.m.group(1)));

        // outside services, by the paths of their real hosts: Google Places (maps.googleapis.com, reached through
        // the app's pref_places_url setting) and Slack (its files.upload, reached through pref_slack_url)
        on("GET", "/maps/api/place/textsearch/json", r -> {
            // The key parameter is never read here, whereas Places refuses a request without a
            // valid key with REQUEST_DENIED.
            String[] at = r.q.getOrDefault("location", "").split(",");
            JsonArray found = new JsonArray();
            for (JsonObject p : all("places")) {
                JsonObject loc = p.getAsJsonObject("geometry").getAsJsonObject("location");
                // Here the radius is a strict cut-off. In Places text search, location and radius
                // only bias the results, and results come in pages with a next_page_token, which
                // this never sends.
                if (matches(r.q.get("query"), p, "name", "formatted_address") && (at.length < 2 || meters(Double.parseDouble(at[0]),
                        Double.parseDouble(at[1]), loc.get("lat").getAsDouble(), loc.get("lng").getAsDouble()) <= Double.parseDouble(r.q.getOrDefault("radius", "1e9")))) {
                    found.add(p);
                }
            }
            JsonObject out = new JsonObject();
            out.add("results", found);
            // Status is OK even when nothing matched, whereas Places answers ZERO_RESULTS in that
            // case.
            out.addProperty("status", "OK");
            return out;
        });
        on("GET", "/maps/api/place/details/json", r -> {
            JsonObject place = first("places", "place_id", r.q.getOrDefault("placeid", ""));
            // An unknown place gives HTTP 404 here, whereas Places answers HTTP 200 with a status
            // such as NOT_FOUND or INVALID_REQUEST in the body.
            if (place == null) throw new Fail(404, "Unknown place");
            JsonObject out = new JsonObject();
            out.add("result", place);
            out.addProperty("status", "OK");
            return out;
        });
        on("POST", "/api/files.upload", r -> {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, String> q : r.q.entrySet()) o.addProperty(q.getKey(), q.getValue());
            o.addProperty("bytes", r.body.length);
            record("slack", r, o);
            // Slack's files.upload checks the token and answers application/json describing the
            // uploaded file. Here no token is checked, the body is only counted, not parsed, and
            // the answer is this fixed text sent as text/plain.
            return "{\"ok\": true}";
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

    private JsonObject first(String what, String key, String value) {
        for (JsonObject o : all(what)) {
            if (!value.isEmpty() && str(o, key).equalsIgnoreCase(value)) return o;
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

    private static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonObject()) o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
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

    private JsonObject newUser(JsonObject b) {
        JsonObject u = copy(seed.getAsJsonObject("new_user"));
        u.addProperty("user_id", nextId++);
        u.addProperty("coupon_code", "MR" + num(u, "user_id"));
        u.addProperty("created_at", now());
        apply(u, b);
        all("users").add(u);
        return u;
    }

    /** Sets what a registration or a user update sends; the names go into "name". */
    private static void apply(JsonObject u, JsonObject b) {
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            String k = e.getKey();
            if (k.equals("first_name") || k.equals("last_name")) {
                obj(u, "name").add(k.substring(0, k.indexOf('_')), e.getValue());
            } else if (k.equals("new_password")) {
                u.add("password", e.getValue());
            } else if (!(k.equals("dob") && e.getValue().getAsLong() == 0) && !(k.equals("password") && b.has("new_password"))) {
                u.add(k, e.getValue());
            }
        }
        u.addProperty("updated_at", now());
    }

    private String upload(byte[] file) {
        long id = nextId++;
        files.put(id, file);
        return baseUrl() + "/uploads/" + id;
    }

    private JsonArray bulk(Req r, String ids, String what, String key, Function<JsonObject, JsonObject> view) {
        JsonArray out = new JsonArray();
        for (JsonElement id : r.json().getAsJsonArray(ids)) {
            JsonObject o = find(what, key, id.getAsLong());
            if (o != null) out.add(view.apply(o));
        }
        return out;
    }

    /** Keeps what the app posted, with who posted it and when. */
    private String record(String what, Req r, JsonObject o) {
        o.addProperty("by_user_id", r.user == null ? 0 : r.uid());
        o.addProperty("created_at", now());
        all(what).add(o);
        return "ok";
    }

    private String follow(Req r, String key, JsonElement id) {
        JsonArray ids = list(r.me(), key);
        if (!ids.contains(id)) ids.add(id);
        return "ok";
    }

    private String unfollow(Req r, String key) {
        list(r.me(), key).remove(new JsonPrimitive(r.id()));
        return "ok";
    }

    /**
     * A state change of a table request, kept in its history with the "data" the app sent; a change
     * within the second of the last one is dated a second after it, so the app sorts it first.
     */
    private JsonObject status(JsonObject t, String status, Req r) {
        JsonArray history = list(t, "history");
        JsonObject h = new JsonObject();
        h.addProperty("status", status);
        h.addProperty("user_id", r.uid());
        h.addProperty("created_at", Math.max(now(), history.size() == 0 ? 0 : num(history.get(history.size() - 1).getAsJsonObject(), "created_at") + 1));
        h.add("data", r.json().get("data"));
        history.add(h);
        t.addProperty("status", status);
        t.addProperty("active", !status.equals("declined") && !status.equals("canceled"));
        return t;
    }

    private JsonArray requests(Predicate<JsonObject> p) {
        JsonArray out = new JsonArray();
        for (JsonObject t : all("tablerequests")) {
            if (p.test(t)) out.add(t);
        }
        return out;
    }

    private static boolean is(JsonObject t, String... statuses) {
        return Arrays.asList(statuses).contains(str(t, "status"));
    }

    private static boolean past(JsonObject t) {
        return num(t, t.has("final_time") ? "final_time" : "when") < now();
    }

    private JsonObject reserve(JsonObject t) {
        JsonObject v = new JsonObject();
        v.addProperty("reservation_id", nextId++);
        v.addProperty("user_id", str(t, "user_id"));
        v.add("establishment_id", t.get("establishment_id"));
        v.add("when", t.has("final_time") ? t.get("final_time") : t.get("when"));
        v.add("wait_staff_id", t.has("assigned_wait_staff_id") ? t.get("assigned_wait_staff_id") : t.get("requested_wait_staff_id"));
        v.add("how_many", t.get("how_many"));
        v.addProperty("active", true);
        v.add("special_occasion", t.get("special_occasion"));
        v.addProperty("created_at", now());
        list(t, "reservations").add(v);
        return t;
    }

    private void addFlairs(JsonObject waiter, JsonObject b) {
        JsonObject received = obj(waiter, "flairs_received");
        for (JsonElement f : list(b, "flairs")) received.addProperty(f.getAsString(), num(received, f.getAsString()) + 1);
    }

    private void tip(Req r, JsonObject waiter, double amount, JsonElement tableRequestId) {
        JsonObject t = new JsonObject();
        t.addProperty("account_activity_id", nextId++);
        t.add("user_id", waiter.get("user_id"));
        t.addProperty("guest_id", r.uid());
        t.add("first_name", obj(r.me(), "name").get("first"));
        t.add("last_name", obj(r.me(), "name").get("last"));
        t.addProperty("amount", amount);
        t.add("tablerequest_id", tableRequestId);
        t.addProperty("created_at", now());
        t.addProperty("updated_at", now());
        all("tips").add(t);
    }

    private String payout(Req r, double amount) {
        JsonObject p = new JsonObject();
        p.addProperty("user_id", r.uid());
        p.addProperty("amount", amount);
        p.add("paypal_id", r.me().get("paypal_id"));
        p.addProperty("created_at", now());
        all("payouts").add(p);
        return "ok";
    }

    /** Invites each contact; answers the phone numbers with their invite ids. */
    private JsonArray invite(Req r, JsonArray contacts) {
        JsonObject b = r.json();
        JsonArray out = new JsonArray();
        for (JsonElement c : contacts) {
            JsonObject i = copy(c.getAsJsonObject());
            i.addProperty("invite_id", nextId++);
            i.add("target", b.get("target"));
            i.add("screen", b.get("screen"));
            record("invites", r, i);
            if (i.has("phone")) {
                JsonObject sent = new JsonObject();
                sent.addProperty("phone", str(i, "phone").replaceAll("[^0-9]", ""));
                sent.add("invite_id", i.get("invite_id"));
                out.add(sent);
            }
        }
        obj(r.me(), "flags").addProperty("sent_invites", true);
        return out;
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

    private JsonObject staffView(JsonObject u, Req r) {
        JsonObject v = userView(u, r);
        v.add("establishment_ids", u.get("establishments"));
        for (JsonObject o : all("offers")) {
            if (num(o, "user_id") == num(u, "user_id")) v.add("last_offer", o);
        }
        return v;
    }

    private JsonObject msgView(JsonObject m, Req r) {
        JsonObject v = copy(m);
        v.addProperty("score", list(m, "likes").size());
        v.addProperty("liked", r.user != null && has(m, "likes", r.uid()));
        return v;
    }

    private JsonArray estList(Req r, Predicate<JsonObject> p) {
        JsonArray out = new JsonArray();
        for (JsonObject e : all("establishments")) {
            if (p.test(e)) out.add(estView(e, r, true));
        }
        return out;
    }

    /** Waiters working near the request's location whose name matches its query. */
    private JsonArray profiles(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject u : all("users")) {
            boolean near = false;
            for (JsonElement id : list(u, "establishments")) {
                JsonObject e = find("establishments", "establishment_id", id.getAsLong());
                near |= e != null && near(e, r);
            }
            if (near && matches(r.q.get("q"), u, "name", "username")) out.add(staffView(u, r));
        }
        return out;
    }

    /** Within maxDistance (meters) of the request's latitude/longitude, if it has one. */
    private static boolean near(JsonObject e, Req r) {
        if (!r.q.containsKey("latitude")) return true;
        JsonArray c = e.getAsJsonObject("geo").getAsJsonArray("coordinates");
        return meters(Double.parseDouble(r.q.get("latitude")), Double.parseDouble(r.q.get("longitude")), c.get(1).getAsDouble(),
                c.get(0).getAsDouble()) <= Double.parseDouble(r.q.getOrDefault("maxDistance", "1e9"));
    }

    private static double meters(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 12742000 * Math.asin(Math.sqrt(a));
    }

    private static boolean matches(String q, JsonObject o, String... keys) {
        StringBuilder text = new StringBuilder();
        for (String k : keys) text.append(o.get(k)).append(' ');
        return q == null || text.toString().toLowerCase().contains(q.toLowerCase());
    }

    private static JsonObject hits(JsonArray items, String key) {
        JsonObject o = new JsonObject();
        o.addProperty("hits", items.size());
        o.add(key, items);
        return o;
    }

    private static JsonObject section(JsonObject root, String name, String key, JsonArray items) {
        root.add(name, hits(items, key));
        return root;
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
            out = f.plain ? f.getMessage() : error(f.getMessage());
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
        JsonObject seen = new JsonObject();
        seen.addProperty("path", path);
        ex.getRequestHeaders().forEach((k, v) -> seen.addProperty(k.toLowerCase(), v.get(0)));
        all("requests").add(seen);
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

        /** The parts of a multipart body by name. */
        Map<String, byte[]> parts() {
            Map<String, byte[]> out = new HashMap<>();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (head > 0 && name.find() && name.start() < head) {
                    out.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1));
                }
            }
            return out;
        }
    }
}
