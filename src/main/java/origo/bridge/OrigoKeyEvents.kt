package origo.bridge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Events of the mobile-keys SDK that others wait for. */
object OrigoKeyEvents {
    private val startupCompleted = MutableLiveData(false)

    /** True once the SDK has started up. */
    fun startupCompleted(): LiveData<Boolean> = startupCompleted

    fun onStartupCompleted() {
        startupCompleted.postValue(true)
    }
}
