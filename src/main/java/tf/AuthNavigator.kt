package tf

/**
 * Navigation of sign-in and sign-up.
 */
interface AuthNavigator {
    fun openLoginPage()

    fun openRegistration()

    fun openPasswordReset()

    fun openUserEmailPage(userEmail: String)

    fun openUserEmailSignup(userEmail: String)

    fun openUserEmailLogin(userEmail: String)

    fun openTerms()

    fun openPrivacy()

    fun openWelcome()

    fun openHomeLanding()
}
