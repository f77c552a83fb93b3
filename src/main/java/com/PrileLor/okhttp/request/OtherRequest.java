/*
 * Builds a request for any HTTP method. Its body is the given RequestBody; failing that, a
 * non-empty content string sent as UTF-8 plain text; otherwise there is no body.
 */
package com.PrileLor.okhttp.request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Any other method (HEAD, DELETE, PUT, PATCH): the body is requestBody, or content as plain text.
 */
public class OtherRequest extends OkHttpRequest {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private RequestBody requestBody;
    private String method;
    private String content;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        super(url, tag, params, headers);
        this.requestBody = requestBody;
        this.method = method;
        this.content = content;
    }

    @Override
    protected RequestBody buildRequestBody() {
        // A null or empty content with no requestBody leaves the body null. A body created from
        // content is kept in the field, so later runs reuse it.
        if (requestBody == null && content != null && content.length() > 0) {
            requestBody = RequestBody.create(MEDIA_TYPE_PLAIN, content);
        }
        return requestBody;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.method(method, requestBody).build();
    }
}
