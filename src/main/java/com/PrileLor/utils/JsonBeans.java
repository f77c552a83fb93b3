package com.PrileLor.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON array text to a list of beans (Gson).
 */
public class JsonBeans {

    public static <T> List<T> getJsonList(String json, TypeToken<List<T>> type) {
        // A new Gson is made per call; text that is not valid JSON throws JsonSyntaxException.
        return new Gson().fromJson(json, type.getType());
    }
}
