package messaging

import access.card.issuance.SingleLiveEvent
import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import org.koin.core.context.GlobalContext

/**
 * App-wide bus for short user messages (shown as snackbars by the host screens). Each message is
 * delivered once; string resources are resolved with the application context that Koin holds.
 */
object MessageBus {
    private val bus = SingleLiveEvent<String>()

    val snackbarMessage: LiveData<String> get() = bus

    fun messages(): LiveData<String> = bus

    /** Posts [text]; callable from any thread. Blank texts are dropped. */
    fun showText(text: String?) {
        if (!text.isNullOrBlank()) bus.postValue(text)
    }

    fun showMessage(text: String?) = showText(text)

    fun showMessage(@StringRes resId: Int) =
        showText(GlobalContext.get().get<Context>().getString(resId))
}
