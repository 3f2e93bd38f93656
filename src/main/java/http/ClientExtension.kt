package http

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/** The SDK client's interceptor: logs each call's method, URL and answer status. */
class ClientExtension : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        Log.d(TAG, "${request.method} ${request.url} -> ${response.code}")
        return response
    }

    private companion object {
        const val TAG = "OrigoHttp"
    }
}
