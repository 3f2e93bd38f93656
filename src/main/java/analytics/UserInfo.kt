package analytics

/** The line that names the user in a support e-mail (none without a user). */
fun userInfoText(userId: Long?): String? = userId?.let { "User id: $it" }
