/*
 * Adapts OrigoHttpClient's result callback to OrigoDataProvider. onResult passes the HTTP code and
 * okhttp Response, but not the body string, to onBooleanResponse together with the stored
 * BooleanCallback.
 */
package com.selbevia.origo.network.provider;

import network.origo.OrigoHttpClient;
import okhttp3.Response;

final class FirstResponseHandler implements OrigoHttpClient.ResultCallback {
    private final OrigoDataProvider.BooleanCallback callback;

    public FirstResponseHandler(OrigoDataProvider.BooleanCallback booleanCallback) {
        this.callback = booleanCallback;
    }

    @Override
    public final void onResult(int code, Response response, String body) {
        OrigoDataProvider.onBooleanResponse(this.callback, code, response);
    }
}
