/*
 * Shows a fixed building gallery image and, on tap, hands the bound gallery images to the
 * dashboard listener. The first image is the start item and the full list is passed with it.
 */
package app.dashboard.widget

import accesscard.pager.HeaderClickEvent
import android.view.View
import android.widget.ImageView
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.Image
import dashboard.R
import dashboard.widget.DashboardWidget
import dashboard.widget.WidgetContent
import accesscard.pager.DashboardAdapter
import imageloading.ImageLoader

class GalleryViewHolder(item: View,
    private val actionListener: DashboardAdapter.DashboardListener
) : BaseWidgetViewHolder(item) {

    private val galleryImage: ImageView = item.findViewById(R.id.imgGallery)

    override fun bind(
        widget: DashboardWidget,
        data: List<Any?>,
        onHeaderClickListener: (HeaderClickEvent) -> Unit
    ) {
        // An empty list gives null, but a non-null first element that is not a GalleryItem makes
        // the cast throw.
        val galleryItem = data.firstOrNull() as WidgetContent.GalleryItem?
        val galleryImages = galleryItem?.value?.mapNotNull { it as? Image }

        // The tile always shows the building's gallery image, whatever the bound content holds.
        ImageLoader.load(
            imageView = galleryImage,
            image = Image.fromBuildingImageType(BuildingConfig.BuildingImageType.GALLERY)
        )
        // With no images, or no gallery item at all, the tap does nothing.
        galleryImage.setOnClickListener { view ->
            galleryImages?.firstOrNull()?.let { firstImage ->
                actionListener.onShowBuildingGallery(WidgetContent.GalleryItem::class.java, firstImage, galleryImages)
            }
        }
    }
}
