package oa

import invitation.Invitation
import org.joda.time.DateTime

/** True while now lies within the validity (an open end counts as unbounded). */
fun isCurrent(validity: Invitation.Validity, now: DateTime = DateTime.now()): Boolean =
    (validity.from == null || !now.isBefore(validity.from)) && (validity.to == null || !now.isAfter(validity.to))
