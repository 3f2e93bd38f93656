package links

import android.util.Patterns

/** True for a web address (http or https) that Android's URL pattern accepts. */
fun isValidUrl(url: String): Boolean =
    (url.startsWith("http://", true) || url.startsWith("https://", true)) && Patterns.WEB_URL.matcher(url).matches()
