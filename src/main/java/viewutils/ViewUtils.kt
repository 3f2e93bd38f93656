package viewutils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.mitanix.baseapp.domain.entity.Image

/** Opens web pages in the user's browser. */
object Browser {
    /** False when there is no [url] or no app can open it. */
    fun openUrl(context: Context, url: String?): Boolean = if (url.isNullOrBlank()) false else try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}

/** Loads the app's images into views. */
object ImageLoader {
    fun load(view: ImageView, image: Image?) {
        val source: Any? = image?.uri ?: image?.imagePath ?: image?.desktopUrl
        Glide.with(view).load(source).into(view)
    }
}
