package com.PrileLor.okhttp.callback;

import okhttp3.Response;

/**
 * Callback that hands the response body on as text.
 */
public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        // Reads the whole body into memory, decoded with the Content-Type charset, or UTF-8 when
        // none is given.
        return response.body().string();
    }
}
