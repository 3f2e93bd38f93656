/*
 * Fixes logging settings once, when build() hands the Builder to the private constructor. The file
 * flag turns on auto-flush and selects the shared LogSenderFactory as sink. The timestamp and
 * system-info flags shape every line the formatter produces. The crash-report flag installs a
 * chained uncaught-exception handler during construction.
 */
package com.selbevia.origo.api.logger

import android.content.Context
import android.os.Build
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** What LogManager writes and where: built with [Builder]. */
class LogConfig private constructor(builder: Builder) {
    val context: Context = builder.context
    /**
     * Fixed at 1 whatever the builder holds.
     */
    val level: Int = 1
    val defaultTag: String = builder.context.packageName
    val appName: String = builder.context.packageName
    val isAutoFlush: Boolean = builder.file
    val sink: LogSenderFactory? = if (builder.file) LogSenderFactory.getInstance() else null
    /**
     * 4 × 1024 × 1024 = 4,194,304 bytes across all log files; the per-file cap below is 524,288.
     */
    val maxTotalBytes: Long = 4L * 1024 * 1024
    val maxFileSize: Long = 512L * 1024
    private val console = builder.console
    val formatter: EventFormatter = object : EventFormatter {
        override fun format(timeMillis: Long, level: String, tag: String?, message: String): String {
            // With both flags on, a line reads time, then "[model sdk] ", then level/tag: message;
            // with both off, only level/tag: message, and a null tag prints as null.
            val time = if (builder.timestamps) stamp("yyyy-MM-dd HH:mm:ss.SSS", timeMillis) + " " else ""
            val device = if (builder.systemInfo) "[${Build.MODEL} ${Build.VERSION.SDK_INT}] " else ""
            return "$time$device$level/$tag: $message"
        }

        // Day stamp such as 20xxMMdd, fixed to Locale.US so digits stay ASCII.
        override fun formatTime(timeMillis: Long): String = stamp("yyyyMMdd", timeMillis)
    }

    init {
        if (builder.crashReports) {
            // Captured before replacing, so each build with crash reports wraps whichever handler
            // is current at that moment.
            val previous = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { thread, error ->
                LogManager.errorWithThrowable(LogTag(thread.name), error.toString(), error)
                // With no earlier handler the error is only logged.
                previous?.uncaughtException(thread, error)
            }
        }
    }

    /** Flushes the console output that log lines share. */
    fun flush() {
        if (console) System.out.flush()
    }

    private fun stamp(pattern: String, timeMillis: Long) = SimpleDateFormat(pattern, Locale.US).format(Date(timeMillis))

    class Builder(internal val context: Context) {
        internal var console = false
        internal var file = false
        internal var crashReports = false
        internal var timestamps = false
        internal var systemInfo = false

        fun enableConsole() = apply { console = true }
        fun enableFile() = apply { file = true }
        fun enableCrashReports() = apply { crashReports = true }
        fun enableSystemInfo() = apply { systemInfo = true }
        fun enableTimestamps() = apply { timestamps = true }
        fun build() = LogConfig(this)
    }
}
