/*
 * Binds an event card from the first element of the data, which must be an event item. The event's
 * first image goes into the photo view, with a placeholder view as backup. The title and subtitle
 * fill the two text views. The source type's icon, or the building logo when there is none, goes
 * into the author image.
 */
package app.dashboard.widget

import accesscard.pager.HeaderClickEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.ImageShapeType
import dashboard.R
import dashboard.widget.DashboardWidget
import dashboard.widget.WidgetContent
import imageloading.ImageLoader

class EventViewHolder(item: View) : BaseWidgetViewHolder(item) {

    private val titleText = item.findViewById<TextView>(R.id.txtTitle)
    private val descriptionText = item.findViewById<TextView>(R.id.txtSubtitle)

    private val authorImage = item.findViewById<ImageView>(R.id.imgEventAuthor)
    private val photoImage = item.findViewById<ImageView>(R.id.imageViewPhoto)
    private val placeholderImage = item.findViewById<ImageView>(R.id.imageViewPlaceholder)

    override fun bind(
        widget: DashboardWidget,
        data: List<Any?>,
        onHeaderClickListener: (HeaderClickEvent) -> Unit
    ) {
        // first() throws on an empty list, and the cast throws if the first element is not an
        // EventItem, so the adapter must pass a non-empty list that starts with one.
        val event = (data.first() as WidgetContent.EventItem).value

        ImageLoader.load(
            imageView = photoImage,
            image = event.images?.firstOrNull(),
            aspectY = 1.7777778f,
            imagePlaceholders = ImagePlaceholderType.EVENT to placeholderImage
        )

        titleText.text = event.title
        descriptionText.text = event.subtitle(context = descriptionText.context)

        // setImageResource returns Unit, never null, so the elvis branch runs only when the source
        // type or its icon resource is null; it then loads the building logo as a circle.
        event.sourceType?.iconDrawableResId?.let { iconRes ->
            authorImage.setImageResource(iconRes)
        } ?: ImageLoader.load(
            imageView = authorImage,
            image = Image.fromBuildingImageType(BuildingConfig.BuildingImageType.BUILDING_LOGO_ABOUT),
            imageShapeType = ImageShapeType.CIRCLE
        )
    }
}
