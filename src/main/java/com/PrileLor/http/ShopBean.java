package com.PrileLor.http;

/**
 * The logged-in user's shop (JSON "shop" of /scrm/login and /scrm/index). Parsed with Gson and
 * cached inside User with fastjson, so it keeps a no-arg constructor and plain getters/setters.
 */
public class ShopBean {
    private String name;

    /**
     * fastjson finds the property through this getter and setName; renaming either one breaks the
     * cached User.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
