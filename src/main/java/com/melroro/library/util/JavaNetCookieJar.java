/*
 * Lets OkHttp store and send cookies through a java.net CookieHandler. Cookies saved from a
 * response go into that handler and are read back from it for each later request, with the
 * conversion done by the wrapped library class.
 */
package com.melroro.library.util;

import java.net.CookieHandler;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp cookie jar over a java.net CookieHandler; hands each call on to okhttp3.JavaNetCookieJar.
 */
public class JavaNetCookieJar implements CookieJar {

    private final CookieJar delegate;

    public JavaNetCookieJar(CookieHandler cookieHandler) {
        delegate = new okhttp3.JavaNetCookieJar(cookieHandler);
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        delegate.saveFromResponse(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return delegate.loadForRequest(url);
    }
}
