package app.content

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import eu.sharry.swp.port7.R

/**
 * The plain content screens' list layout (content_list): a title, an action button (shown when
 * given a text) and the rows.
 */
fun LayoutInflater.contentList(container: ViewGroup?, title: CharSequence?, action: CharSequence? = null, onAction: () -> Unit = {}): View =
    inflate(R.layout.content_list, container, false).apply {
        findViewById<TextView>(R.id.contentTitle).text = title
        findViewById<Button>(R.id.contentAction).apply {
            visibility = if (action != null) View.VISIBLE else View.GONE
            text = action
            setOnClickListener { onAction() }
        }
    }

/** The rows of a content list: one text row per item, tapped to [onClick] it. */
fun <T> View.showRows(items: List<T>?, text: (T) -> CharSequence?, onClick: ((T) -> Unit)? = null) {
    val rows = findViewById<LinearLayout>(R.id.contentRows)
    rows.removeAllViews()
    items.orEmpty().forEach { item ->
        rows.addView(TextView(context).apply {
            this.text = text(item)
            setPadding(32, 24, 32, 24)
            onClick?.let { click -> setOnClickListener { click(item) } }
        })
    }
}
