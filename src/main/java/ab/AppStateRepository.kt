/*
 * Keeps the app state in memory and in the private SharedPreferences file "app_state". load()
 * reads every key once at construction. save() writes every field, replaces the in-memory copy and
 * pushes it to the LiveData observers, so currentState() and menuConfig() read memory, not the
 * file. The on/off preferences share the file under a "pref_" prefix and are read and written
 * directly, outside AppState.
 */
package ab

import access.card.issuance.SingleLiveEvent
import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.baseapp.domain.entity.TutorialState

/**
 * The app's state (sign-in and session tokens, tutorial, developer mode, bottom menu) and the
 * on/off preferences, kept in SharedPreferences so that they outlive the process.
 */
class AppStateRepository(context: Context) {

    private val prefs = context.getSharedPreferences("app_state", Context.MODE_PRIVATE)

    @Volatile
    private var current: AppState = load()

    private val state = MutableLiveData(current)

    /** A runtime permission's answer: (permission name, granted). */
    val permissionEvent = SingleLiveEvent<Pair<String, Boolean>>()

    fun currentState(): AppState = current

    fun observeAppState(): LiveData<AppState> = state

    /** Stores [newState] and tells the observers. Callable from any thread. */
    fun save(newState: AppState) {
        // apply() writes to disk in the background while current is replaced at once, so readers
        // see the new state before it is stored.
        prefs.edit()
            .putString(AUTH, newState.authState.name)
            .putString(TUTORIAL, newState.tutorialState.name)
            .putString(ACCESS, newState.token?.access)
            .putString(REFRESH, newState.token?.refreshToken)
            .putString(EXPIRES, newState.token?.expires)
            .putBoolean(HAS_TOKEN, newState.token != null)
            .putString(FCM, newState.fcmToken)
            .putBoolean(DEV_MODE, newState.devMode)
            .putString(MENU, newState.menu.joinToString(",") { it.name })
            .apply()
        current = newState
        triggerObservers()
    }

    /** Sends the current state to the observers again. */
    fun triggerObservers() {
        // Setting value off the main thread throws, so other threads post; a posted value arrives
        // later, and only the latest of several posts is delivered.
        if (Looper.myLooper() == Looper.getMainLooper()) state.value = current else state.postValue(current)
    }

    /** The dashboards of the bottom menu. */
    fun menuConfig(): List<DashboardType> = current.menu

    fun isPreferenceSet(key: PreferenceKey): Boolean = prefs.getBoolean(PREF + key.name, false)

    fun setPreference(key: PreferenceKey, value: Boolean) {
        prefs.edit().putBoolean(PREF + key.name, value).apply()
    }

    /**
     * Any key that is missing or holds an unknown name falls back to the matching field of
     * AppState(); menu names that match no DashboardType are dropped rather than failing the load.
     */
    private fun load(): AppState {
        val defaults = AppState()
        return AppState(
            authState = enumOr(prefs.getString(AUTH, null), defaults.authState),
            tutorialState = enumOr(prefs.getString(TUTORIAL, null), defaults.tutorialState),
            token = if (prefs.getBoolean(HAS_TOKEN, false)) {
                // Whether there is a token comes from HAS_TOKEN, not from the strings, so a token
                // saved with all three fields null still loads as a Token.
                Token(prefs.getString(ACCESS, null), prefs.getString(REFRESH, null), prefs.getString(EXPIRES, null))
            } else null,
            fcmToken = prefs.getString(FCM, null),
            devMode = prefs.getBoolean(DEV_MODE, false),
            menu = prefs.getString(MENU, null)
                ?.split(',')?.mapNotNull { name -> DashboardType.entries.firstOrNull { it.name == name } }
                ?: defaults.menu,
        )
    }

    /**
     * Returns [default] when name is null or matches no constant, so a stored value outside the
     * enum never fails the load.
     */
    private inline fun <reified E : Enum<E>> enumOr(name: String?, default: E): E =
        enumValues<E>().firstOrNull { it.name == name } ?: default

    private companion object {
        const val AUTH = "auth_state"
        const val TUTORIAL = "tutorial_state"
        const val HAS_TOKEN = "has_token"
        const val ACCESS = "access_token"
        const val REFRESH = "refresh_token"
        const val EXPIRES = "token_expires"
        const val FCM = "fcm_token"
        const val DEV_MODE = "dev_mode"
        const val MENU = "menu"
        /**
         * Prefix for the keys of setPreference and isPreferenceSet, so a PreferenceKey named like
         * a state key cannot overwrite it.
         */
        const val PREF = "pref_"
    }
}
