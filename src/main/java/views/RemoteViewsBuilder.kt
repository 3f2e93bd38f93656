package views

import android.os.Build
import android.util.SizeF
import android.widget.RemoteViews
import androidx.annotation.RequiresApi

/** Widget views that the launcher picks by the widget's size. */
object RemoteViewsBuilder {
    @RequiresApi(Build.VERSION_CODES.S)
    fun build(viewMapping: Map<SizeF, RemoteViews>): RemoteViews = RemoteViews(viewMapping)
}
