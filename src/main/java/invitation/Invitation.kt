package invitation

/** A guest invitation of the signed-in user. */
data class Invitation(val id: Long)
