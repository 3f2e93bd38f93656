package widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import androidx.core.os.bundleOf
import widgetdata.WidgetAction
import widgetdata.WidgetSource

/**
 * A home-screen widget provider that can be asked to redraw its widgets.
 */
interface WidgetRefresher {

    /** The widget's views on [layoutResId]; [minHeight] is the widget's height in dp, when known. */
    fun createRemoteViews(context: Context, layoutResId: Int, minHeight: Int? = null): RemoteViews

    /** Draws the widgets [ids] anew. */
    fun updateWidget(context: Context, manager: AppWidgetManager, ids: IntArray, layout: Int, minHeight: Int?) {
        ids.forEach { manager.updateAppWidget(it, createRemoteViews(context, layout, minHeight)) }
    }

    /** The extras by which the app learns what a tap on the widget asks for. */
    fun buildExtras(action: WidgetAction, source: WidgetSource): Bundle =
        bundleOf(EXTRA_ACTION to action.name, EXTRA_SOURCE to source.name)

    companion object {
        const val EXTRA_ACTION = "widget_action"
        const val EXTRA_SOURCE = "widget_source"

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
