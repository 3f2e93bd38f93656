package coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.time.Duration

/** Runs work off the main thread, in a scope that lives as long as the process; a failing block doesn't cancel the others. */
object CoroutineRunner {

    var dispatcher: CoroutineDispatcher = Dispatchers.IO

    private val scope = CoroutineScope(SupervisorJob())

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(dispatcher, block = block)

    fun launchSuspend(block: suspend CoroutineScope.() -> Unit): Job = launch(block)

    fun runSuspend(block: suspend CoroutineScope.() -> Unit): Job = launch(block)

    fun runAsync(block: suspend () -> Unit): Job = launch { block() }

    /** Runs [block] in the background once [after] has passed. */
    fun runAfter(after: Duration, block: suspend () -> Unit): Job = launch {
        delay(after)
        block()
    }
}

/** Starts [block] in the background (see [CoroutineRunner]). */
fun launchAsync(block: suspend CoroutineScope.() -> Unit): Job = CoroutineRunner.launch(block)
