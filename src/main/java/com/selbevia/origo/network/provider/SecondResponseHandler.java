/*
 * Adapts OrigoHttpClient's result callback to OrigoDataProvider. onResult passes the HTTP code,
 * okhttp Response and body string unchanged to onProvisionResponse together with the stored
 * ApiCallback.
 */
package com.selbevia.origo.network.provider;

import network.origo.OrigoHttpClient;
import okhttp3.Response;

final class SecondResponseHandler implements OrigoHttpClient.ResultCallback {
    private final OrigoDataProvider.ApiCallback callback;

    public SecondResponseHandler(OrigoDataProvider.ApiCallback apiCallback) {
        this.callback = apiCallback;
    }

    @Override
    public final void onResult(int code, Response response, String body) {
        OrigoDataProvider.onProvisionResponse(this.callback, code, response, body);
    }
}
