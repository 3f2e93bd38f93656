package sa

import android.content.Context
import permissions.checkPermission

/** Whether the app holds [permission]. */
fun Context.hasPermission(permission: String): Boolean = checkPermission(this, permission)
