package app.device

import com.selbevia.origo.api.OrigoMobileKey
import com.selbevia.origo.api.OrigoSdkManager

/**
 * Collects one string per mobile key held by the HID Origo SDK.
 *
 * Any exception is printed rather than propagated; the listing then stops and
 * the strings gathered so far are returned.
 *
 * @return A newly constructed [ArrayList] with one entry per mobile key read.
 */
fun listKeyIdentifiers(): List<String?> {

    var list = ArrayList<String?>()

    run {
        val mobileKeys: List<OrigoMobileKey> = try {
            OrigoSdkManager.getInstance().mobileKeys.listMobileKeys()
        } catch (e: Exception) {
            e.printStackTrace()
            return@run
        }

        val keyCount = mobileKeys.size
        for (i in 0 until keyCount) {
            try {
                // A null value is stored as an empty string.
                val token = mobileKeys[i].cardNumber ?: ""

                list.add(token)
            } catch (e: Exception) {
                e.printStackTrace()
                return@run
            }
        }
    }

    return list
}
