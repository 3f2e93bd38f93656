/*
 * Holds the building's terms and whether the user accepted them, as LiveData that screens observe.
 * refresh marks loading on the caller's thread, then loads on an IO coroutine. It posts the terms
 * and the acceptance flag together and ends loading whether or not the load returned anything.
 */
package terms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mitanix.feature_auth.data.api.AgreementLoader
import com.mitanix.feature_auth.data.api.AuthApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** The building's terms and conditions and whether the signed-in user accepted their current version. */
class TermsAndConditionsRepository(authApi: AuthApi, moshi: com.squareup.moshi.Moshi) {
    class TermsAndConditions(val title: String?, val content: String?, val popupTitle: String?, val popupText: String?)

    private val loader = AgreementLoader(authApi, moshi, "terms")
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val terms = MutableLiveData<TermsAndConditions?>()
    private val accepted = MutableLiveData<Boolean>()
    private val loading = MutableLiveData(false)

    fun observeTerms(): LiveData<TermsAndConditions?> = terms
    fun observeAccepted(): LiveData<Boolean> = accepted
    fun observeLoading(): LiveData<Boolean> = loading

    /** Loads the terms again; on failure the last ones stand. */
    fun refresh() {
        // This is set directly, so refresh must be called on the main thread; the coroutine below
        // posts instead.
        loading.value = true
        scope.launch {
            loader.load()?.let {
                terms.postValue(TermsAndConditions(it.name, it.content, it.popup_title, it.popup_content))
                // A null is_valid counts as not accepted.
                accepted.postValue(it.is_valid == true)
            }
            loading.postValue(false)
        }
    }
}
