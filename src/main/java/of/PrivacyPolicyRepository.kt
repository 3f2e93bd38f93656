/*
 * Loads the privacy-policy agreement through an AgreementLoader on a background IO scope and
 * publishes it as LiveData: the policy text with its popup, whether the loaded version is valid,
 * and an error flag. Each refresh posts the error flag first. Only a successful load replaces the
 * policy and the decision, so a failed refresh keeps the last values on screen.
 */
package of

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mitanix.feature_auth.data.api.AgreementLoader
import com.mitanix.feature_auth.data.api.AuthApi
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The building's privacy policy (Markdown) and whether the user decided on its current version;
 * [errors] is true while the last load failed (the screen then shows its offline view).
 */
class PrivacyPolicyRepository(authApi: AuthApi, moshi: Moshi) {
    class PrivacyPolicy(val html: String?, val markdown: String?, val popupTitle: String?, val popupMessage: String?)

    private val loader = AgreementLoader(authApi, moshi, "privacy_policy")
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val livePolicy = MutableLiveData<PrivacyPolicy?>()
    private val liveDecided = MutableLiveData<Boolean?>()
    private val liveErrors = MutableLiveData(false)

    val policy: LiveData<PrivacyPolicy?> get() = livePolicy
    val decided: LiveData<Boolean?> get() = liveDecided
    val errors: LiveData<Boolean> get() = liveErrors

    /**
     * Null before a load has filled the extras, or when they have no version key.
     */
    fun policyVersion(): Long? = loader.extras?.takeIf { it.has("version") }?.getLong("version")
    /**
     * Null when updated_at is missing or is JSON null.
     */
    fun policyTimestamp(): String? = loader.extras?.takeUnless { it.isNull("updated_at") }?.getString("updated_at")

    fun refresh() {
        scope.launch {
            val loaded = loader.load()
            liveErrors.postValue(loaded == null)
            loaded ?: return@launch
            livePolicy.postValue(PrivacyPolicy(null, loaded.content, loaded.popup_title, loaded.popup_content))
            // A null is_valid posts false.
            liveDecided.postValue(loaded.is_valid == true)
        }
    }
}
