/*
 * Covers two pieces of SDK start-up: the API configuration builder and the encrypted file logger.
 * The first test builds a config and checks the given fields and the NFC defaults. The second
 * writes one formatted line through the log sender with a fresh key. It then opens that day's log
 * file and decrypts its last line with AES-GCM to compare it with what was formatted.
 */
package com.selbevia.origo.api

import android.content.Context
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import com.selbevia.origo.api.logger.LogConfig
import com.selbevia.origo.api.logger.LogSenderFactory
import com.selbevia.origo.api.sds.KeyUtils
import java.io.File
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The parts of the SDK start-up that run without the hidden strings: its API configuration and its log file. */
@RunWith(RobolectricTestRunner::class)
class SdkConfigAndLogTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun apiConfigCarriesTheAppIdAndDefaultsNfcToScreenOff() {
        val config = OrigoApiConfig.OrigoApiConfigBuilder()
            .setApplicationId("APP-1").setApplicationDescription("office").builder()
        assertEquals("APP-1", config.applicationId)
        assertEquals("office", config.applicationDescription)
        // No NFC parameters were set, so these two checks pin the builder's defaults: NFC is
        // attempted with the screen off, and one transaction is needed.
        assertTrue(config.nfcParameters.attemptNfcWithScreenOff())
        assertEquals(1, config.nfcParameters.numberOfNfcTransactionsNeeded())
    }

    @Test
    fun aLogLineIsWrittenEncryptedToTheDaysFile() {
        val config = LogConfig.Builder(context).enableConsole().enableFile().enableTimestamps().build()
        val key = KeyUtils.generateKey()
        // setBytes gives the shared sender the key it encrypts with, so the same key can decrypt
        // the file below.
        val sender = LogSenderFactory.getInstance().apply { setBytes(key) }
        val time = System.currentTimeMillis()
        val line = config.formatter.format(time, "DEBUG", "Reader", "opened")
        // The formatted time is passed as the file's date part, and the path built below repeats
        // the same formatTime call to find that file.
        sender.send(context, config.formatter.formatTime(time), line, config.appName, config.maxTotalBytes, config.maxFileSize, true)

        val file = File(context.filesDir, "logs/${config.appName}-${config.formatter.formatTime(time)}.log")
        // Each file line is Base64 without wrapping, and the last line is the one just written.
        // The decrypt below takes the first 12 bytes as the GCM nonce and the rest as ciphertext
        // with a 128-bit tag.
        val sealed = Base64.decode(file.readLines().last(), Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, sealed, 0, 12))
        val read = String(cipher.doFinal(sealed, 12, sealed.size - 12))
        assertEquals(line, read)
        assertTrue(read.endsWith("DEBUG/Reader: opened"))
    }
}
