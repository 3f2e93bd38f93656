/*
 * Appends each log line to appName-partName.log under filesDir/logs as Base64 of an AES-GCM-sealed
 * record, keyed by setBytes. The single instance's send is synchronized, so writing, rotating and
 * pruning never interleave.
 */
package com.selbevia.origo.api.logger

import android.content.Context
import android.util.Base64
import java.io.File
import java.io.FileOutputStream
import java.security.GeneralSecurityException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/** Writes log lines, each encrypted (AES-GCM) with the log key, to one file per part under filesDir/logs. */
class LogSenderFactory private constructor() {
    @Volatile
    private var key: ByteArray? = null

    fun setBytes(bytes: ByteArray) {
        // Copied so later changes to the caller's array leave the key unchanged.
        key = bytes.copyOf()
    }

    @Synchronized
    @Throws(GeneralSecurityException::class, java.io.IOException::class)
    fun send(
        context: Context, partName: String, line: String, appName: String?,
        maxTotalBytes: Long, maxFileSize: Long, critical: Boolean
    ) {
        // Without setBytes first, nothing is written and send throws.
        val secret = key ?: throw GeneralSecurityException("no log key")
        // A fresh 12-byte IV per line is prepended, and doFinal appends a 16-byte tag. A 10-byte
        // line therefore seals to 38 bytes.
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(secret, "AES"), GCMParameterSpec(128, iv))
        val sealed = iv + cipher.doFinal(line.toByteArray(Charsets.UTF_8))
        val dir = File(context.filesDir, "logs").apply { mkdirs() }
        val file = File(dir, "$appName-$partName.log")
        // Checked before writing, so a file can pass maxFileSize by one line; the rotated copy
        // gets a millisecond suffix.
        if (file.length() > maxFileSize) file.renameTo(File(dir, "$appName-$partName-${System.currentTimeMillis()}.log"))
        FileOutputStream(file, true).use { out ->
            out.write((Base64.encodeToString(sealed, Base64.NO_WRAP) + "\n").toByteArray(Charsets.US_ASCII))
            if (critical) out.fd.sync()
        }
        val files = dir.listFiles().orEmpty().sortedWith { a, b -> LogFiles.compareFiles(a, b) }.toMutableList()
        // Deletes oldest first but always keeps one file, even one larger than maxTotalBytes.
        while (files.size > 1 && files.sumOf { it.length() } > maxTotalBytes) files.removeAt(0).delete()
    }

    companion object {
        private val instance = LogSenderFactory()

        @JvmStatic
        fun getInstance() = instance
    }
}
