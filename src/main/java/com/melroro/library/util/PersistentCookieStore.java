package com.melroro.library.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * A CookieStore kept in SharedPreferences, so a new instance over the same context sees the
 * cookies of the previous one. Each cookie is stored under "host|name@domain", host being the one
 * it was added for, as "expiry millis (-1 for a session cookie):Base64 SerializableHttpCookie".
 * Adding an expired cookie removes the stored one; expired cookies are dropped when read.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String PREFS_NAME = "persistent_cookie_store";

    private final SharedPreferences prefs;
    private final Map<String, HttpCookie> cookies = new HashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            HttpCookie cookie = decode((String) entry.getValue());
            if (cookie != null) cookies.put(entry.getKey(), cookie);
        }
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        String key = key(uri, cookie);
        if (cookie.hasExpired()) {
            cookies.remove(key);
            prefs.edit().remove(key).apply();
        } else {
            cookies.put(key, cookie);
            prefs.edit().putString(key, encode(cookie)).apply();
        }
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        String host = uri.getHost();
        live("");
        List<HttpCookie> result = new ArrayList<>();
        for (Map.Entry<String, HttpCookie> entry : cookies.entrySet()) {
            if (entry.getKey().startsWith(host + "|")
                    || HttpCookie.domainMatches(entry.getValue().getDomain(), host)) {
                result.add(entry.getValue());
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        return live("");
    }

    @Override
    public synchronized List<URI> getURIs() {
        Set<URI> uris = new HashSet<>();
        for (String key : cookies.keySet()) {
            uris.add(URI.create("http://" + key.substring(0, key.indexOf('|'))));
        }
        return new ArrayList<>(uris);
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        String key = key(uri, cookie);
        prefs.edit().remove(key).apply();
        return cookies.remove(key) != null;
    }

    @Override
    public synchronized boolean removeAll() {
        boolean changed = !cookies.isEmpty();
        cookies.clear();
        prefs.edit().clear().apply();
        return changed;
    }

    private static String key(URI uri, HttpCookie cookie) {
        return uri.getHost() + "|" + cookie.getName() + "@" + cookie.getDomain();
    }

    /**
     * Cookies whose key starts with prefix; expired ones are removed from memory and prefs.
     */
    private List<HttpCookie> live(String prefix) {
        List<HttpCookie> result = new ArrayList<>();
        SharedPreferences.Editor editor = prefs.edit();
        for (Iterator<Map.Entry<String, HttpCookie>> it = cookies.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, HttpCookie> entry = it.next();
            if (!entry.getKey().startsWith(prefix)) continue;
            if (entry.getValue().hasExpired()) {
                it.remove();
                editor.remove(entry.getKey());
            } else {
                result.add(entry.getValue());
            }
        }
        editor.apply();
        return result;
    }

    private static String encode(HttpCookie cookie) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new SerializableHttpCookie(cookie));
        } catch (IOException e) {
            Timber.e(e, e.getMessage());
            return null;
        }
        long expiry = cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000;
        return expiry + ":" + Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The serialised form keeps max-age but not the creation time, so max-age is set again from
     * the stored expiry, rounded up to whole seconds. Returns null when the stored text is not a
     * serialised cookie.
     */
    private static HttpCookie decode(String stored) {
        int colon = stored.indexOf(':');
        byte[] bytes = Base64.decode(stored.substring(colon + 1), Base64.NO_WRAP);
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            HttpCookie cookie = ((SerializableHttpCookie) in.readObject()).getCookie();
            long expiry = Long.parseLong(stored.substring(0, colon));
            if (expiry >= 0) cookie.setMaxAge(Math.max(0, (expiry - System.currentTimeMillis() + 999) / 1000));
            return cookie;
        } catch (IOException | ClassNotFoundException e) {
            Timber.e(e, e.getMessage());
            return null;
        }
    }
}
