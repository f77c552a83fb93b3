/*
 * Marks an object that can hand out its CookieStore.
 */
package com.PrileLor.okhttp.cookie.store;

public interface HasCookieStore
{
    public CookieStore getCookieStore();
}
