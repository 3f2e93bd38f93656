/*
 * Shows one content block as an image card. bind reads the first entry as a content-block item,
 * loads the block's first image with a placeholder view, and sets the title and subtitle text.
 */
package app.dashboard.widget

import accesscard.pager.HeaderClickEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import dashboard.widget.DashboardWidget
import dashboard.widget.WidgetContent
import imageloading.ImageLoader
import resources.ViewIds

class ImageTitleViewHolder(item: View) : BaseWidgetViewHolder(item) {

    private val titleView: TextView = item.findViewById(ViewIds.txtTitle)
    private val subtitleView: TextView = item.findViewById(ViewIds.txtSubtitle)
    private val imageView: ImageView = item.findViewById(ViewIds.imageViewPhoto)
    private val placeHolder: ImageView = item.findViewById(ViewIds.imageViewPlaceholder)

    override fun bind(widget: DashboardWidget, data: List<Any?>, onHeaderClickListener: (HeaderClickEvent) -> Unit) {
        // An empty data list throws here, and an entry of another type fails the cast.
        val contentBlockItem = data.first() as WidgetContent.ContentBlockItem
        val contentBlock = contentBlockItem.value

        ImageLoader.load(
            imageView = imageView,
            image = contentBlock.images?.firstOrNull(),
            aspectY = 1.7777778f,
            imagePlaceholders = ImagePlaceholderType.OTHER to placeHolder,
        )

        titleView.text = contentBlock.title
        subtitleView.text = contentBlock.subtitle

    }

}
