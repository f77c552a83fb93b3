package com.PrileLor.okhttp.request;

import com.PrileLor.okhttp.callback.Callback;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One request's url, tag, params and headers; subclasses give the method and the body.
 */
public abstract class OkHttpRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;

    /**
     * Initialised before the constructor body runs, which calls url(), tag() and appendHeaders()
     * on it.
     */
    protected Request.Builder builder = new Request.Builder();

    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        // Checked before builder.url, so a missing url fails with this message; an unparsable one
        // still throws there.
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        builder.url(url).tag(tag);
        appendHeaders();
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(RequestBody requestBody);

    public RequestCall build() {
        return new RequestCall(this);
    }

    /**
     * A fresh okhttp Request for each run, so a RequestCall can be executed again.
     */
    public Request generateRequest(Callback callback) {
        RequestBody requestBody = buildRequestBody();
        return buildRequest(requestBody);
    }

    /**
     * Every header entry is sent; two keys that differ only in case give two header lines.
     */
    protected void appendHeaders() {
        Headers.Builder headerBuilder = new Headers.Builder();
        // With no headers the builder keeps none; an empty Headers is never set.
        if (headers == null || headers.isEmpty()) {
            return;
        }
        for (String key : headers.keySet()) {
            // Headers.Builder.add throws for a null value or control characters, so a bad header
            // fails at construction.
            headerBuilder.add(key, headers.get(key));
        }
        builder.headers(headerBuilder.build());
    }
}
