package com.selbevia.origo.api.sds

import java.security.SecureRandom

/** Makes new secret keys (256-bit). */
object KeyUtils {
    @JvmStatic
    fun generateKey(): ByteArray = ByteArray(32).also { SecureRandom().nextBytes(it) }
}
