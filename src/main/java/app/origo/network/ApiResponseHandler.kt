package app.origo.network

import network.origo.OrigoHttpClient
import okhttp3.Response

/** Hands the backend's answer to a request of [ApiRequestSender] back to it, which reports it to the caller. */
internal class ApiResponseHandler(
    private val callback: ApiRequestSender.ApiErrorCallback
) : OrigoHttpClient.ResultCallback {
    override fun onResult(status: Int, resp: Response?, body: String?) {
        ApiRequestSender.handleError(callback, status, body)
    }
}
