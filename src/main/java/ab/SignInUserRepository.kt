package ab

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.entity.VirtualCardRequestStatus
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.library_access.domain.entity.CardProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import repository.WidgetRepository
import org.json.JSONObject

/**
 * The signed-in user, loaded from the backend while the app state says someone is signed in. The
 * first screen that observes the user starts the load, when none is held yet.
 */
class SignInUserRepository(
    private val userApi: UserApi,
    private val appStateRepository: AppStateRepository,
) : WidgetRepository {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Volatile
    private var current: User? = null

    private val liveUser = object : MutableLiveData<User?>(null) {
        override fun onActive() {
            if (current == null && appStateRepository.currentState().isSignedIn) refreshUser()
        }
    }

    /** The user (null when signed out or not loaded yet). */
    fun user(): MutableLiveData<User?> = liveUser

    val signedInUser: User? get() = current

    /** The signed-in user's uuid, which the access API is called for. */
    val userUuid: String? get() = current?.uuid

    /** The card provider of the signed-in user: the building's (null when signed out). */
    val cardProvider: CardProvider?
        get() = if (appStateRepository.currentState().isSignedIn) {
            CardProvider.entries.firstOrNull { it.name == BuildingConfig.primaryCardProvider }
        } else null

    /** True while the profile widget's reload of the user runs. */
    override val loading = MutableLiveData(false)

    /** The profile widget's reload: [loading] is true until the user is loaded again. */
    override fun refresh(force: Boolean): Job? {
        loading.postValue(true)
        return scope.launch {
            try { loadUser() } finally { loading.postValue(false) }
        }
    }

    /** Reloads the user in the background (forgets them when nobody is signed in). */
    fun refreshUser() {
        scope.launch { loadUser() }
    }

    /** Loads the user; null when signed out or when the backend does not answer. */
    suspend fun loadUser(): User? {
        if (!appStateRepository.currentState().isSignedIn) {
            publish(null)
            return null
        }
        return try {
            val body = JSONObject(userApi.getUser().string()).getJSONObject("user")
            userFrom(body).also(::publish)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
    }

    private fun publish(user: User?) {
        current = user
        liveUser.postValue(user)
    }

    private fun userFrom(json: JSONObject): User {
        val permissions = json.optJSONObject("permissions")
        fun can(name: String) = permissions?.optBoolean(name, false) ?: false
        return User(
            id = json.getLong("id"),
            uuid = json.optStringOrNull("uuid"),
            email = json.optStringOrNull("email"),
            name = json.optStringOrNull("name"),
            surname = json.optStringOrNull("surname"),
            phone = json.optStringOrNull("phone"),
            image = json.optStringOrNull("image")?.let { Image(desktopUrl = it) },
            company = json.optJSONObject("company")?.let {
                Company(
                    id = it.getLong("id"),
                    title = it.optStringOrNull("title"),
                    subtitle = it.optStringOrNull("subtitle"),
                    address = it.optStringOrNull("address"),
                    photoUrl = it.optStringOrNull("photo_url"),
                )
            },
            accessBlocked = json.optBoolean("access_blocked", false),
            role = json.optStringOrNull("role"),
            virtualCardRequestStatus = json.optStringOrNull("virtual_card_request_status")
                ?.let { status -> VirtualCardRequestStatus.entries.firstOrNull { it.name.equals(status, true) } },
            permissions = User.Permissions(
                canInviteGuests = can("can_invite_guests"),
                canCreateReservations = can("can_create_reservations"),
                canRequestServices = can("can_request_services"),
                canCreatePosts = can("can_create_posts"),
                canAccessParking = can("can_access_parking"),
                canReserveParking = can("can_reserve_parking"),
                canCreateReport = can("can_create_report"),
                plasticCardAccess = can("plastic_card_access"),
                assignPlasticAccess = can("assign_plastic_access"),
                fullAccess = can("full_access"),
                limitedAccess = can("limited_access"),
            ),
        )
    }

    private fun JSONObject.optStringOrNull(name: String): String? =
        if (isNull(name)) null else optString(name)
}
