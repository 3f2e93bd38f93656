package tracking

/** Screens named in sign-in analytics. */
enum class ScreenName(override val screenName: String) : ListViewSource {
    SignIn("sign_in"),
}

/** How the user signs in. */
enum class SignInMethod(val method: String) {
    Email("email"),
    Sso("sso"),
}
