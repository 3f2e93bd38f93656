package logging

import android.content.Context
import com.mitanix.library_logger.SharryLogger
import com.mitanix.library_logger.entity.KibanaMessageType
import com.mitanix.library_logger.entity.LogComponent
import com.mitanix.library_logger.entity.LogLevel

/** Logs what the wallet provisioning answered, and keeps the latest answer for a support report. */
object AccessLogger {
    private const val PREFS = "access_log"
    private const val LAST_STATUS = "last_wallet_status"

    fun logStatus(context: Context, status: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(LAST_STATUS, status).apply()
        SharryLogger.logEvent(LogComponent.ACCESS, LogLevel.WARNING, KibanaMessageType("Wallet setup status"), mapOf("status" to status))
    }
}
