package app.ble.config

import java.util.ArrayList
import java.util.HashMap

import wo.Cookie
import wo.CookieJar
import wo.HttpUrl

class InMemoryCookieJar : CookieJar {

    private val store = HashMap<String, List<Cookie>>()

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return store[url.i()] ?: ArrayList<Cookie>()
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        store.put(url.i(), cookies)
    }

}
