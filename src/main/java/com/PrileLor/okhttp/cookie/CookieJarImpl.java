/*
 * Adapts a CookieStore to OkHttp's CookieJar. Cookies a response sets are saved to the store under
 * its url, and each request loads its cookies back from the store. The store is required and is
 * exposed through getCookieStore.
 */
package com.PrileLor.okhttp.cookie;

import com.PrileLor.okhttp.cookie.store.CookieStore;
import com.PrileLor.okhttp.cookie.store.HasCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp cookie jar that keeps the cookies in a CookieStore.
 */
public class CookieJarImpl implements CookieJar, HasCookieStore {
    private CookieStore cookieStore;

    public CookieJarImpl(CookieStore cookieStore) {
        if (cookieStore == null) {
            throw new IllegalArgumentException("cookieStore can not be null.");
        }
        this.cookieStore = cookieStore;
    }

    /**
     * Saving and loading are both synchronized on the jar, so a save and a load made through it
     * never interleave.
     */
    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.add(url, cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.get(url);
    }

    @Override
    public CookieStore getCookieStore() {
        return cookieStore;
    }
}
