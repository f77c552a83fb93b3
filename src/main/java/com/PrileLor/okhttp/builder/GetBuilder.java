/*
 * Builds a GET call. In build, params collected through params or addParams are encoded into the
 * url's query. The url, tag, params and headers are then handed to GetRequest, and its RequestCall
 * is returned.
 */
package com.PrileLor.okhttp.builder;

import com.PrileLor.okhttp.request.GetRequest;
import com.PrileLor.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * GET request; the params are appended to the URL as its query.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> implements HasParamsable {
    @Override
    public RequestCall build() {
        if (params != null) {
            url = appendParams(url, params);
        }
        return new GetRequest(url, tag, params, headers).build();
    }

    protected String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (String key : params.keySet()) {
            builder.addQueryParameter(key, params.get(key));
        }
        return builder.build().toString();
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}
