package kf

import com.mitanix.feature_auth.R

/** The privacy-policy screen's resources. */
object Layouts {
    val privacyPolicy = R.layout.privacy_policy
}

object Strings {
    val confirm = R.string.privacy_policy_confirm
}

/** The icons of the dialog buttons. */
object ButtonStyles {
    val confirm = R.drawable.ic_done
}
