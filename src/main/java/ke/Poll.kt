package ke

import java.io.Serializable

/** A poll; the poll screen gets it in its arguments. */
data class Poll(val id: Long) : Serializable
