/*
 * Fills a single company card. bind reads the first content entry as a company item, loads its
 * photo with an icon placeholder, and writes title, subtitle and address into three text views.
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

class CompanyViewHolder(item: View) : BaseWidgetViewHolder(item) {

    private val titleView: TextView = item.findViewById(ViewIds.txtHeader)
    private val subtitleView: TextView = item.findViewById(ViewIds.txtTitle)
    private val detailView: TextView = item.findViewById(ViewIds.txtSubtitle)
    private val photoView: ImageView = item.findViewById(ViewIds.imageViewPhoto)
    private val iconView: ImageView = item.findViewById(ViewIds.imageViewPlaceholder)

    override fun bind(widget: DashboardWidget, data: List<Any?>, onHeaderClickListener: (HeaderClickEvent) -> Unit) {
        // Only the first entry is read. An empty list throws NoSuchElementException, and an entry
        // of another type throws ClassCastException.
        val companyItem = data.first() as WidgetContent.CompanyItem
        val company = companyItem.value

        ImageLoader.load(
            imageView = photoView,
            image = company.photoUrl?.let { com.mitanix.baseapp.domain.entity.Image(desktopUrl = it) },
            aspectX = 2f,
            aspectY = 3.5555556f,
            imagePlaceholders = ImagePlaceholderType.OTHER to iconView,
            target = {}
        )

        titleView.text = company.title
        subtitleView.text = company.subtitle
        detailView.text = company.address

    }
}
