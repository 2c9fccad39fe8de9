/*
 * Runs PersistentCookieStore through OkHttp's JavaNetCookieJar over a java.net.CookieManager that
 * accepts every cookie. Each jar() call and each new PersistentCookieStore shares only the
 * Robolectric context, so a cookie seen later must have been persisted, not held in memory. The
 * tests cover sending a session cookie only to its host, and clearing it. They also cover a domain
 * cookie reaching a sibling host and writing a read-back cookie again. Finally, removal and expiry
 * must empty the shared preferences behind the store.
 */
package com.melroro.library.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersistentCookieStoreTest {

    private static final HttpUrl LOGIN = HttpUrl.parse("http://127.0.0.1:8008/api/users/login");
    private static final URI API = URI.create("http://127.0.0.1:8008/api");

    private final Context context = RuntimeEnvironment.getApplication();

    /** The client as ApplicationModule builds it, over a fresh store each time. */
    private JavaNetCookieJar jar() {
        return new JavaNetCookieJar(new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL));
    }

    private void receive(String setCookie) {
        // Cookie.parse reads the header as if the login response had sent it. The jar then passes
        // it to a CookieManager backed by a fresh store.
        jar().saveFromResponse(LOGIN, Collections.singletonList(Cookie.parse(LOGIN, setCookie)));
    }

    @Test
    public void sessionCookieOutlivesTheProcessUntilSignOut() {
        receive("sid=abc; Path=/");

        List<Cookie> sent = jar().loadForRequest(HttpUrl.parse("http://127.0.0.1:8008/api/users/check"));
        assertEquals(1, sent.size());
        assertEquals("sid", sent.get(0).name());
        assertEquals("abc", sent.get(0).value());
        // The cookie has no Domain attribute, so it is host-only and a request to another host
        // gets nothing.
        assertEquals(0, jar().loadForRequest(HttpUrl.parse("http://127.0.0.2:8008/")).size());

        // removeAll is called on yet another instance, so it must clear what the earlier instances
        // wrote.
        assertTrue(new PersistentCookieStore(context).removeAll());
        assertEquals(0, jar().loadForRequest(LOGIN).size());
    }

    @Test
    public void aParentDomainCookieIsSentToSiblingSubdomains() {
        HttpUrl a = HttpUrl.parse("http://a.example.com/login");
        jar().saveFromResponse(a, Collections.singletonList(Cookie.parse(a, "sid=abc; Domain=.example.com; Path=/")));

        // The cookie was set from a.example.com with Domain=.example.com, so b.example.com must
        // receive it too.
        List<Cookie> sent = jar().loadForRequest(HttpUrl.parse("http://b.example.com/api"));
        assertEquals(1, sent.size());
        assertEquals("abc", sent.get(0).value());
    }

    @Test
    public void aCookieReadBackCanBeSerializedAgain() throws Exception {
        // The object is written, read back and then written again, so the second pass fails if a
        // deserialized cookie cannot be serialized.
        Object read = new ObjectInputStream(new ByteArrayInputStream(serialize(new SerializableHttpCookie(new HttpCookie("sid", "abc"))))).readObject();
        Object again = new ObjectInputStream(new ByteArrayInputStream(serialize(read))).readObject();
        assertEquals("abc", ((SerializableHttpCookie) again).getCookie().getValue());
    }

    private static byte[] serialize(Object o) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(o);
        }
        return bytes.toByteArray();
    }

    @Test
    public void removedAndExpiredCookiesAreGoneForGood() throws InterruptedException {
        receive("sid=abc; Path=/");
        // A cookie of the same name and path with Max-Age=0 replaces the first, and afterwards a
        // fresh store must hold no cookie at all.
        receive("sid=; Max-Age=0; Path=/");
        assertEquals(0, new PersistentCookieStore(context).getCookies().size());

        PersistentCookieStore store = new PersistentCookieStore(context);
        HttpCookie pref = new HttpCookie("pref", "1");
        store.add(API, pref);
        // An explicit remove must also reach storage, which the fresh instance on the next line
        // checks.
        assertTrue(store.remove(API, pref));
        assertEquals(0, new PersistentCookieStore(context).getCookies().size());

        HttpCookie brief = new HttpCookie("brief", "1");
        // The max-age is one second, and the 2.1 s sleep below gives margin past an expiry counted
        // in whole seconds.
        brief.setMaxAge(1);
        store.add(API, brief);
        assertEquals(1, new PersistentCookieStore(context).get(API).size());
        Thread.sleep(2100);
        assertEquals(0, new PersistentCookieStore(context).get(API).size());
        // Expiry must also delete the entry from the backing preferences, not only hide it from
        // get().
        assertEquals(0, context.getSharedPreferences("persistent_cookie_store", 0).getAll().size());
    }
}
