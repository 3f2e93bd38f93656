/*
 * Checks that the terms and privacy-policy screens stop asking once a signed-in user has accepted
 * them, and that the policy screen moves a user who is not yet signed in on to the code step.
 * Before each test, setUp starts a BackendStandIn, points ApiConfig at it and starts Koin with the
 * network, start and auth modules plus a RecordingAuthNavigator. It then signs in and waits on the
 * main looper until sign-in answers. View models come from Koin's global context, and the loaded
 * helper waits until their loading ends. Each test judges navigation by the strings the recorder
 * collected, such as "home".
 */
package auth

import android.app.Application
import start.awaitMain
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import app.di.startModule
import com.mitanix.feature_auth.di.authModule
import com.mitanix.feature_auth.ui.viewmodel.PrivacyPolicyViewModel
import com.mitanix.feature_auth.ui.viewmodel.TermsAndConditionsViewModel
import config.ApiConfig
import network.networkModule
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn
import tf.AuthNavigator
import usecase.SignInUseCase

/** Terms and privacy policy of a signed-in user against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AgreementsTest {
    /**
     * JUnit 4 creates a new test-class instance for each test method, so each test gets its own
     * backend and recorder.
     */
    private val backend = BackendStandIn()
    private val navigator = RecordingAuthNavigator()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        ApiConfig.init(app)
        // Requests built from ApiConfig go to the address that backend.start() returns; init has
        // to run first, on the same application.
        ApiConfig.useLocal(backend.start())
        startKoin {
            androidContext(app)
            // The inline module binds AuthNavigator to this test's recorder, so every navigation
            // call from the auth screens lands in navigator.opened.
            modules(networkModule, startModule, authModule, module { single<AuthNavigator> { navigator } })
        }
        // Sign-in reports through a callback; the test waits for any Result and does not check
        // whether it succeeded.
        var result: SignInUseCase.Result? = null
        GlobalContext.get().get<SignInUseCase>()(SignInUseCase.Params("mia.koch@example.com", "8642")) { result = it }
        awaitMain { result != null }
    }

    @After
    fun tearDown() {
        // Koin must be stopped before the next test's startKoin, because Koin refuses to start a
        // second global context.
        stopKoin()
        backend.shutdown()
    }

    /** The value once the view model's loading is over (mapped LiveData compute only while observed). */
    private fun <T> LiveData<T>.loaded(loading: LiveData<Boolean>): T {
        // The empty observer makes the LiveData active so mapped values compute; it is never
        // removed, and the view model lives only for the test.
        observeForever { }
        // Both conditions must hold: loading alone could read false before any value is set, so
        // the non-null check keeps the wait going until a value exists.
        awaitMain { loading.value == false && value != null }
        return value!!
    }

    /**
     * Each call asks Koin again, so a later call yields a view model that loads the backend's
     * current state, not the first one's cached flags.
     */
    private fun terms() = GlobalContext.get().get<TermsAndConditionsViewModel> { parametersOf(bundleOf("showActionButtons" to true)) }

    @Test
    fun acceptedTermsAreNotAskedAgain() {
        val first = terms()
        assertEquals(true, first.buttonsEnabled.loaded(first.loading))
        assertEquals(true, first.showButtons.loaded(first.loading))
        // Accepting should send the user home; the wait stops at the first recorded navigation,
        // and the assertion then requires that it is the only one.
        first.decide()
        awaitMain { navigator.opened.isNotEmpty() }
        assertEquals(listOf("home"), navigator.opened)

        // The backend now holds the acceptance, so a fresh view model loads both flags as false
        // and no buttons are offered.
        val again = terms()
        assertEquals(false, again.buttonsEnabled.loaded(again.loading))
        assertEquals(false, again.showButtons.loaded(again.loading))
    }

    @Test
    fun updatedPrivacyPolicyAcceptedIsNotAskedAgain() {
        fun policy() = GlobalContext.get().get<PrivacyPolicyViewModel> { parametersOf(bundleOf("showActionButtons" to true)) }
        val first = policy()
        assertEquals(true, first.needsDecision.loaded(first.loading))
        first.acceptPolicy()
        awaitMain { navigator.opened.isNotEmpty() }
        assertEquals(listOf("home"), navigator.opened)
        val again = policy()
        assertEquals(false, again.needsDecision.loaded(again.loading))
    }

    @Test
    fun policyScreenAcceptedBeforeSignInGoesOnToTheCode() {
        // Drops the token and resets the auth state to DEFAULT, so the screen sees a user who has
        // not signed in even though setUp did sign in.
        org.koin.core.context.GlobalContext.get().get<ab.AppStateRepository>().let { it.save(it.currentState().copy(token = null, authState = com.mitanix.baseapp.domain.entity.AuthState.DEFAULT)) }
        // HostActivity is used because the app's fragments need a BaseActivity host.
        val activity = org.robolectric.Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val fragment = com.mitanix.feature_auth.ui.view.PrivacyPolicyFragment().apply {
            arguments = bundleOf("userEmail" to "tom.reed@example.com", "showActionButtons" to true)
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val accept = activity.findViewById<android.view.View>(com.mitanix.feature_auth.R.id.accept_button)
        // The accept button turns visible only after the policy has loaded, which is why the
        // policy text is read after this wait.
        awaitMain { accept.visibility == android.view.View.VISIBLE }
        val text = activity.findViewById<android.widget.TextView>(com.mitanix.feature_auth.R.id.policy_text).text.toString()
        assertEquals(true, text.contains("We keep your name"))
        accept.performClick()
        awaitMain { navigator.opened.isNotEmpty() }
        // Without a session, accepting leads to openUserEmailLogin with the fragment's userEmail
        // argument, which the recorder stores as "code:" plus that address.
        assertEquals(listOf("code:tom.reed@example.com"), navigator.opened)
    }
}

/** The app's navigator as the auth screens see it: records where they send the user. */
class RecordingAuthNavigator : AuthNavigator {
    /**
     * Entries keep the order of the calls and are never cleared, so an assertion sees every
     * navigation since the recorder was created.
     */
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
    /**
     * Uses the activity's content container as the nav host id, the same container the tests add
     * fragments to.
     */
    override fun navHostId() = android.R.id.content
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        // The theme is set before super.onCreate so that Material component views, which require a
        // MaterialComponents theme, can inflate.
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
    }
}
