package extensions

import android.content.ContentResolver
import android.content.Context

/** The android.resource:// address of the app's drawable [drawableRes], for image views that take a path. */
fun Context.loadFontAsImage(drawableRes: Int): String =
    ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + resources.getResourcePackageName(drawableRes) + "/" +
        resources.getResourceTypeName(drawableRes) + "/" + resources.getResourceEntryName(drawableRes)
