/*
 * Renders documents as stacked rows in one container, rebuilt on every bind. Each row shows a
 * title and subtitle. Rows with a link URL become tappable and report the URL to the dashboard
 * listener. Rows without one lose their background and are neither clickable nor focusable.
 */
package app.dashboard.widget

import accesscard.pager.DashboardAdapter
import accesscard.pager.HeaderClickEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mitanix.component_about.domain.entity.DocumentInfo as Document
import dashboard.widget.DashboardWidget
import dashboard.widget.WidgetContent
import hg.LayoutIds
import resources.ViewIds

class DocumentsViewHolder(item: View, private val actionListener: DashboardAdapter.DashboardListener) : BaseWidgetViewHolder(item) {

    private val rootView: View = item
    private val container: LinearLayout = item.findViewById(ViewIds.layoutContent)

    private fun addDocument(document: Document) {
        val documentView = LayoutInflater
            .from(rootView.context)
            .inflate(LayoutIds.itemDocument, container, false)

        // The lookup runs on the inflated row, so it finds the row's own layout, not the holder's
        // container that shares the same id.
        val layout = documentView.findViewById<ConstraintLayout>(ViewIds.layoutContent)
        val title = documentView.findViewById<TextView>(ViewIds.txtName)
        val subtitle = documentView.findViewById<TextView>(ViewIds.txtDescription)
        title.text = document.title
        subtitle.text = document.subtitle

        document.link?.url?.let { url ->
            officiallayout@ { v: View ->
                openDocument(url, v)
            }.also {
                layout.setOnClickListener(it)
            }
        }
        if (document.link?.url == null) {
            layout.background = null
        }
        // setOnClickListener already turns clickability on when a URL exists; these two lines also
        // force clickable and focusable off when there is none.
        layout.isClickable = document.link?.url != null
        layout.isFocusable = document.link?.url != null

        container.addView(documentView)
    }

    private fun openDocument(documentUrl: String, view: View) {
        actionListener.onDocumentClick(documentUrl)
    }

    override fun bind(widget: DashboardWidget, data: List<Any?>, onHeaderClickListener: (HeaderClickEvent) -> Unit) {
        container.removeAllViews()
        (data as List<WidgetContent.DocumentItem>).forEach { addDocument(it.value) }
    }
}
