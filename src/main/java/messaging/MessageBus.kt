package messaging

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import org.koin.core.context.GlobalContext

/**
 * App-wide bus for short user messages, shown as snackbars by the screens that observe it (the
 * activity and an open dialog). Each observer gets each message once and never a message posted
 * before it started observing. String resources are resolved with the application context that
 * Koin holds.
 */
object MessageBus {

    private class Messages : MutableLiveData<String>() {
        private var posted = 0

        override fun setValue(value: String?) {
            posted++
            super.setValue(value)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in String>) {
            var seen = posted
            super.observe(owner) {
                if (seen != posted) {
                    seen = posted
                    observer.onChanged(it)
                }
            }
        }
    }

    private val bus = Messages()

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
