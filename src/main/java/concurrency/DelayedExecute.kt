package concurrency

import android.os.Handler
import android.os.Looper
import kotlin.time.Duration

/** Runs [block] on the main thread once this duration has passed. */
fun Duration.delayedExecute(block: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed(block, inWholeMilliseconds)
}
