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

    // The names the sign-in, sign-up, terms and privacy-policy screens call, on the screens above.

    fun toWelcome() = openWelcome()

    fun toSignUp() = openRegistration()

    fun toPasswordForgot() = openPasswordReset()

    /** The e-mail's code (OTP) is entered there. */
    fun toOtpSignIn(email: String) = openUserEmailLogin(email)

    fun toSsoSignIn(email: String) = openUserEmailPage(email)

    fun toSignInSuccess() = openHomeLanding()

    fun toMainAndClearStack() = openHomeLanding()

    fun onSignUpSuccess() = openWelcome()

    fun onTermsDecided() = openHomeLanding()

    /** After the privacy policy is accepted while signing in, the sign-in goes on with the e-mail's code. */
    fun navigateToNextStep(email: String) = openUserEmailLogin(email)

    fun navigateAfterUpdate() = openHomeLanding()

    /** Back to the previous screen. */
    fun goBack()
}
