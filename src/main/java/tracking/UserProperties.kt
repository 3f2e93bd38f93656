package tracking

/** The user properties set on the analytics for the signed-in user, by their analytics key. */
enum class UserProperties(val key: String) {
    UserId("user_id"),
    Company("company"),
    Role("role"),
}
