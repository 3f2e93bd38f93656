package widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent

/**
 * A home-screen widget provider that can be asked to redraw its widgets.
 */
interface WidgetRefresher {
    companion object {
        /**
         * Sends APPWIDGET_UPDATE to the given provider for every widget of it on the home screen;
         * with none placed, nothing is sent.
         */
        fun refresh(context: Context, provider: Class<out AppWidgetProvider>) {
            val ids = AppWidgetManager.getInstance(context)
                ?.getAppWidgetIds(ComponentName(context, provider)) ?: return
            if (ids.isEmpty()) return
            context.sendBroadcast(
                Intent(context, provider)
                    .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            )
        }
    }
}
