package coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Runs work off the main thread, in a scope that lives as long as the process; a failing block doesn't cancel the others. */
object CoroutineRunner {

    var dispatcher: CoroutineDispatcher = Dispatchers.IO

    private val scope = CoroutineScope(SupervisorJob())

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(dispatcher, block = block)

    fun launchSuspend(block: suspend CoroutineScope.() -> Unit): Job = launch(block)

    fun runSuspend(block: suspend CoroutineScope.() -> Unit): Job = launch(block)
}

/** Starts [block] in the background (see [CoroutineRunner]). */
fun launchAsync(block: suspend CoroutineScope.() -> Unit): Job = CoroutineRunner.launch(block)
