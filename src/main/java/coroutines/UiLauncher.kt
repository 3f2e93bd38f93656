package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Runs view work on the main thread, e.g. from a timer's thread; a failing block doesn't cancel the others. */
object UiLauncher {

    private val scope = CoroutineScope(SupervisorJob())

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(Dispatchers.Main, block = block)
}
