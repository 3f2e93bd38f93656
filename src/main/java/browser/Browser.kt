package browser

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens [url] in the browser (or the app that handles it). */
fun openLink(context: Context, url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
