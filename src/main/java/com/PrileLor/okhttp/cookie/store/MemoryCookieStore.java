package com.PrileLor.okhttp.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies kept in memory only, grouped by the host that set them. They are gone when the process
 * ends (start-up logs in again).
 */
public class MemoryCookieStore implements CookieStore {
    /**
     * Keyed by the exact request host: a cookie set through one host is never sent to a sibling
     * host, even with a matching domain.
     */
    private final Map<String, List<Cookie>> allCookies = new HashMap<>();

    /**
     * A cookie replaces the stored one with the same name, domain and path; an expired cookie
     * only removes it.
     */
    @Override
    public synchronized void add(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> oldCookies = allCookies.get(url.host());
        if (oldCookies == null) {
            oldCookies = new ArrayList<>();
            allCookies.put(url.host(), oldCookies);
        }
        for (Cookie newCookie : cookies) {
            Iterator<Cookie> it = oldCookies.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                // Name, domain and path together identify a cookie, so a repeat within the same
                // list replaces the earlier one.
                if (old.name().equals(newCookie.name()) && old.domain().equals(newCookie.domain())
                        && old.path().equals(newCookie.path())) {
                    it.remove();
                }
            }
            // A cookie already expired is how a server deletes one: the match is removed and
            // nothing is added.
            if (newCookie.expiresAt() > System.currentTimeMillis()) {
                oldCookies.add(newCookie);
            }
        }
    }

    /**
     * The unexpired cookies of url's host that match url.
     */
    @Override
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> cookies = allCookies.get(url.host());
        if (cookies != null) {
            long now = System.currentTimeMillis();
            for (Cookie cookie : cookies) {
                // Expired cookies stay stored; they are only filtered out here.
                if (cookie.expiresAt() > now && cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    /**
     * Every stored cookie, never null. Session cookies (no expiry date) come first, so the login
     * session is at index 0.
     */
    @Override
    public synchronized List<Cookie> getCookies() {
        // Expiry is not checked here, so expired persistent cookies can appear.
        List<Cookie> result = new ArrayList<>();
        for (List<Cookie> cookies : allCookies.values()) {
            for (Cookie cookie : cookies) {
                if (!cookie.persistent()) {
                    result.add(cookie);
                }
            }
        }
        for (List<Cookie> cookies : allCookies.values()) {
            for (Cookie cookie : cookies) {
                if (cookie.persistent()) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    @Override
    public synchronized boolean remove(HttpUrl url, Cookie cookie) {
        List<Cookie> cookies = allCookies.get(url.host());
        // Matches by Cookie.equals, so every attribute must agree, not only the name.
        return cookies != null && cookies.remove(cookie);
    }

    @Override
    public synchronized boolean removeAll() {
        allCookies.clear();
        return true;
    }
}
