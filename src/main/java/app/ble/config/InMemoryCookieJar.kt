package app.ble.config

import java.util.ArrayList
import java.util.HashMap

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class InMemoryCookieJar : CookieJar {

    private val store = HashMap<String, List<Cookie>>()

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return store[url.host] ?: ArrayList<Cookie>()
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // A cookie replaces the host's cookie of the same name; the host's other cookies stay.
        store.put(url.host, store[url.host].orEmpty().filter { kept -> cookies.none { it.name == kept.name } } + cookies)
    }

}
