package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

/** Starts [block] on the main thread (UI work after a background result); a failing block doesn't cancel the others. */
fun launchCoroutine(block: suspend CoroutineScope.() -> Unit): Job = mainScope.launch(block = block)

/** Starts [block] on the main thread (see [launchCoroutine]). */
fun launchOnMain(block: suspend CoroutineScope.() -> Unit): Job = launchCoroutine(block)
