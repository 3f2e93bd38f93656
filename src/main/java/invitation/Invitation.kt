package invitation

/** A guest invitation of the signed-in user. */
data class Invitation(
    val id: Long,
    val email: String? = null,
    val name: String? = null,
    val validity: Validity? = null,
) {
    /** When the guest's invitation holds (either end may be open). */
    data class Validity(val from: org.joda.time.DateTime?, val to: org.joda.time.DateTime?)
}
