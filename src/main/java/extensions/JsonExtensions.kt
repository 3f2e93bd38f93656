package extensions

import org.json.JSONObject

/** The text under [name]: null when it is missing, null or blank. */
fun JSONObject.text(name: String): String? = if (isNull(name)) null else optString(name).ifBlank { null }
