package usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicInteger

/**
 * A use case: [run] does the work off the main thread; the result is handed to the callback on
 * the main thread. Called as `useCase(params) { result -> }` or `useCase.execute(params) { }`.
 */
abstract class UseCase<in P, out R> {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val runs = AtomicInteger(0)
    private val running = MutableLiveData(false)

    /** True while a run is in progress. */
    val isRunning: LiveData<Boolean> get() = running

    protected abstract suspend fun run(params: P): R

    fun execute(params: P, onResult: (R) -> Unit = {}): Job = scope.launch {
        running.value = runs.incrementAndGet() > 0
        try {
            val result = withContext(Dispatchers.IO) { run(params) }
            onResult(result)
        } finally {
            running.value = runs.decrementAndGet() > 0
        }
    }

    operator fun invoke(params: P, onResult: (R) -> Unit = {}): Job = execute(params, onResult)
}
