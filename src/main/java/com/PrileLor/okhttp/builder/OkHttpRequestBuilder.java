package com.PrileLor.okhttp.builder;

import com.PrileLor.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the request builders. The setters return the concrete builder type.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;

    public T url(String url) {
        this.url = url;
        // Unchecked cast; it holds only while each subclass names itself as T.
        return (T) this;
    }

    /**
     * A later value for the same key replaces the earlier one.
     */
    public T addHeader(String key, String val) {
        if (this.headers == null) {
            // LinkedHashMap keeps the headers in the order they were added.
            headers = new LinkedHashMap<>();
        }
        headers.put(key, val);
        return (T) this;
    }

    public abstract RequestCall build();
}
