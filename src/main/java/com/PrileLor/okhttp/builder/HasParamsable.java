/*
 * Lets a request builder take parameters as a map or one pair at a time.
 */
package com.PrileLor.okhttp.builder;

import java.util.Map;

public interface HasParamsable
{
    public OkHttpRequestBuilder params(Map<String, String> params);
    public OkHttpRequestBuilder addParams(String key, String val);
}
