package auth

import ab.AppStateRepository
import start.awaitMain
import android.app.Application
import android.os.Looper
import app.di.startModule
import com.mitanix.feature_auth.di.authModule
import com.mitanix.feature_auth.ui.viewmodel.SignInViewModel
import config.ApiConfig
import messaging.MessageBus
import network.networkModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn
import tf.AuthNavigator
import usecase.SignInUseCase

/** The app's navigator as the auth screens see it: records where they send the user. */
class RecordingAuthNavigator : AuthNavigator {
    val opened = mutableListOf<String>()
    override fun openLoginPage() { opened += "login" }
    override fun openRegistration() { opened += "registration" }
    override fun openPasswordReset() { opened += "passwordReset" }
    override fun openUserEmailPage(userEmail: String) { opened += "emailPage:$userEmail" }
    override fun openUserEmailSignup(userEmail: String) { opened += "emailSignup:$userEmail" }
    override fun openUserEmailLogin(userEmail: String) { opened += "code:$userEmail" }
    override fun openTerms() { opened += "terms" }
    override fun openPrivacy() { opened += "privacy" }
    override fun openWelcome() { opened += "welcome" }
    override fun openHomeLanding() { opened += "home" }
    override fun goBack() { opened += "back" }
}

/** A host for the app's screens (they need a BaseActivity). */
class HostActivity : com.mitanix.baseapp.ui.activity.BaseActivity() {
    override fun navHostId() = android.R.id.content
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignInTest {
    private val backend = BackendStandIn()
    private val navigator = RecordingAuthNavigator()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ApiConfig.init(app)
        ApiConfig.useLocal(backend.start())
        startKoin {
            androidContext(app)
            modules(networkModule, startModule, authModule, module { single<AuthNavigator> { navigator } })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        backend.shutdown()
    }

    private fun <T : Any> get(c: Class<T>): T = GlobalContext.get().get(c.kotlin)

    private fun viewModelWithLookup(email: String): SignInViewModel {
        val vm = GlobalContext.get().get<SignInViewModel> { parametersOf(null) }
        vm.onEmailTextChanged(email, 0, 0, email.length)
        var looked = false
        vm.checkCompany { looked = true }
        awaitMain { looked && vm.loading.value == false && vm.companyCheckResult.value == false }
        return vm
    }

    @Test
    fun knownEmailGetsTheCodeAndSignsInWithIt() {
        val vm = viewModelWithLookup("anna.berg@example.com")
        vm.onContinueClicked({}, {})
        awaitMain { navigator.opened.isNotEmpty() }
        assertEquals(listOf("code:anna.berg@example.com"), navigator.opened)

        var result: SignInUseCase.Result? = null
        get(SignInUseCase::class.java)(SignInUseCase.Params("anna.berg@example.com", "1234")) { result = it }
        awaitMain { result != null }
        assertEquals(SignInUseCase.Result.Success, result)
        assertTrue(get(AppStateRepository::class.java).currentState().isSignedIn)

        var out: gb.SignOutUseCase.Result? = null
        get(gb.SignOutUseCase::class.java)(null) { out = it }
        awaitMain { out != null }
        assertFalse(get(AppStateRepository::class.java).currentState().isSignedIn)
        assertTrue(backend.requests.last().startsWith("DELETE /oauth/token -> 204"))
    }

    @Test
    fun unknownEmailAndWrongCodeAreRefused() {
        val vm = viewModelWithLookup("nobody@example.com")
        vm.onContinueClicked({}, {})
        awaitMain { MessageBus.messages().value != null }
        assertEquals(app.getString(resources.R.string.error_sign_in_failed_wrong_email), MessageBus.messages().value)

        var result: SignInUseCase.Result? = null
        get(SignInUseCase::class.java)(SignInUseCase.Params("anna.berg@example.com", "0000")) { result = it }
        awaitMain { result != null }
        assertEquals(SignInUseCase.Result.ErrorOne, result)
        assertFalse(get(AppStateRepository::class.java).currentState().isSignedIn)
        assertEquals(emptyList<String>(), navigator.opened)
    }

    @Test
    fun invalidEmailIsRefusedWithItsMessage() {
        val vm = GlobalContext.get().get<SignInViewModel> { parametersOf(null) }
        vm.onEmailTextChanged("anna.berg@", 0, 0, 10)
        assertEquals(false, vm.canContinue.value)
        vm.onContinueClicked({}, {})
        assertEquals(resources.R.string.error_sign_in_email_invalid, vm.errorMessage.value)
    }

    @Test
    fun signInScreenTakesAKnownEmailToItsCode() {
        val activity = org.robolectric.Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val restrictions = activity.getSystemService(android.content.RestrictionsManager::class.java)
        shadowOf(restrictions).setApplicationRestrictions(android.os.Bundle())
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, com.mitanix.feature_auth.ui.view.SignInFragment()).commitNow()
        val email = activity.findViewById<android.widget.EditText>(com.mitanix.feature_auth.R.id.email_edit_text)
        val button = activity.findViewById<android.view.View>(com.mitanix.feature_auth.R.id.continue_button)
        assertFalse(button.isEnabled)
        email.setText("anna.berg@example.com")
        assertTrue(button.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100))
        awaitMain { backend.requests.any { it.startsWith("GET /auth/company-lookup") } }
        repeat(20) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        button.performClick()
        awaitMain { navigator.opened.isNotEmpty() }
        assertEquals(listOf("code:anna.berg@example.com"), navigator.opened)
    }

    @Test
    fun managedEmailIsFilledInAndLocked() {
        val activity = org.robolectric.Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val restrictions = activity.getSystemService(android.content.RestrictionsManager::class.java)
        shadowOf(restrictions).setApplicationRestrictions(android.os.Bundle().apply { putString("EmailAddress", "tom.reed@example.com") })
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, com.mitanix.feature_auth.ui.view.SignInFragment()).commitNow()
        val email = activity.findViewById<android.widget.EditText>(com.mitanix.feature_auth.R.id.email_edit_text)
        assertEquals("tom.reed@example.com", email.text.toString())
        assertFalse(email.isEnabled)
        assertTrue(activity.findViewById<android.view.View>(com.mitanix.feature_auth.R.id.continue_button).isEnabled)
    }
}
