package dispatcher

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** For blocking work (network, disk). */
val IoDispatcher: CoroutineDispatcher = Dispatchers.IO

/** The main (UI) thread. */
val MainDispatcher: CoroutineDispatcher = Dispatchers.Main
