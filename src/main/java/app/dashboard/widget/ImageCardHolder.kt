/*
 * Binds a place card from the first data item, which must be a PlaceItem. It shows either the
 * place's first photo, loaded with a placeholder view, or, when the place has no images, its
 * category icon. The tags joined into one string and the description fill the two text views.
 */
package app.dashboard.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import accesscard.pager.HeaderClickEvent
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import dashboard.widget.DashboardWidget
import dashboard.widget.WidgetContent
import imageloading.loadImage
import resources.ViewIds
import extensions.hide
import extensions.show

class ImageCardHolder(item: View) : BaseWidgetViewHolder(item) {
    private val titleText: TextView = item.findViewById(ViewIds.textViewSubtitle)
    private val subtitleText: TextView = item.findViewById(ViewIds.textViewTitle)
    private val imageViewPhoto: ImageView = item.findViewById(ViewIds.imageViewPhoto)
    private val imageViewPlaceholder: ImageView = item.findViewById(ViewIds.imageViewPlaceholder)
    private val imageViewIcon: ImageView = item.findViewById(ViewIds.imageViewIcon)

    override fun bind(
        widget: DashboardWidget,
        data: List<Any?>,
        onHeaderClickListener: (HeaderClickEvent) -> Unit
    ) {
        // first() throws on an empty list, and the cast throws for any other item type.
        val place = (data.first() as WidgetContent.PlaceItem).value
        imageViewPhoto.scaleType = ImageView.ScaleType.FIT_CENTER
        val image = place.images?.firstOrNull()
        if (image != null) {
            imageViewPhoto.loadImage(
                image,
                placeholder = ImagePlaceholderType.OTHER to imageViewPlaceholder
            )
            imageViewIcon.hide()
            imageViewPhoto.show()
        } else {
            // Without a photo the category icon is shown instead
            place.category.iconResId?.let { imageViewIcon.setImageResource(it) }
                ?: imageViewIcon.setImageDrawable(null)
            imageViewIcon.show()
            imageViewPhoto.hide()
        }
        // joinToString separates with ", " by default, so tags A and B give "A, B".
        titleText.text = place.tags.joinToString { it.name }
        subtitleText.text = place.description
    }
}
