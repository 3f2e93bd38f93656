/*
 * Creates a Toast from a string resource, without showing it.
 */
package toast

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

object ToastHelper {
    fun makeText(context: Context, @StringRes resId: Int, duration: Int): Toast =
        Toast.makeText(context, resId, duration)
}
