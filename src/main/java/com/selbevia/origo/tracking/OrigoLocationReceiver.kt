package com.selbevia.origo.tracking

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * The receiver the indoor-location engine wakes when it has news while the app is in the background:
 * it (re)starts the location service, which starts the SDK's location handle.
 */
class OrigoLocationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        context.startService(Intent(context, OrigoLocationService::class.java))
    }
}
