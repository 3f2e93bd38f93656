package whatnow

import ab.SignInUserRepository
import com.mitanix.component_what_now.domain.entity.WhatNow
import kotlinx.coroutines.runBlocking
import la.ListDataSource

/**
 * The what-now suggestions for the signed-in user: invite a guest and report a fault when their
 * permissions allow it; finding the way always. None while nobody is signed in.
 */
class WhatNowRepository(private val signInUserRepository: SignInUserRepository) : ListDataSource<WhatNow>() {

    override fun fetchList(): List<WhatNow>? {
        val user = runBlocking { signInUserRepository.loadUser() } ?: return null
        return listOfNotNull(
            WhatNow.INVITE.takeIf { user.permissions.canInviteGuests },
            WhatNow.FACILITY_REPORT.takeIf { user.permissions.canCreateReport },
            WhatNow.NAVIGATION,
        )
    }
}
