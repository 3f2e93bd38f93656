/*
 * Binds a gallery widget to a fixed set of three images loaded through loadFontAsImage, and
 * ignores the widget and data arguments it receives. Tapping an image hands that image and the
 * gallery's image list to the dashboard listener, tagged with the NotSignedUserItem class. The
 * action button calls the listener's onTimesUpdated.
 */
package app.dashboard.widget

import accesscard.pager.HeaderClickEvent
import accesscard.pager.DashboardAdapter
import android.view.View
import com.google.android.material.button.MaterialButton
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import dashboard.widget.DashboardWidget
import dashboard.widget.WidgetContent
import extensions.loadFontAsImage
import resources.DrawableRes
import resources.ViewIds

class GalleryWidgetHolder(
    item: View,
    private val onActionClickListener: DashboardAdapter.DashboardListener
) : BaseWidgetViewHolder(item) {

    private val galleryView = item.findViewById<ImageGalleryView>(ViewIds.imageGallery)
    private val actionButton = item.findViewById<MaterialButton>(ViewIds.btnAction)

    override fun bind(
        widget: DashboardWidget,
        data: List<Any?>,
        onHeaderClickListener: (HeaderClickEvent) -> Unit
    ) {
        // The image list is rebuilt on every bind. The third image alone depends on
        // BuildingConfig.isAlternativeBuilding.
        galleryView.setImages(
            listOf(
                Image(
                    imagePath = itemView.context.loadFontAsImage(DrawableRes.galleryFirst)
                ),
                Image(
                    imagePath = itemView.context.loadFontAsImage(DrawableRes.gallerySecond)
                ),
                Image(
                    imagePath = itemView.context.loadFontAsImage(
                        if (BuildingConfig.isAlternativeBuilding) DrawableRes.galleryThirdAlternative
                        else DrawableRes.galleryThird
                    )
                )
            )
        )

        // getImages() is read when the tap happens, so the list passed on is whatever the gallery
        // holds at that moment.
        galleryView.setOnImageClickListener { image, _ ->
            onActionClickListener.onShowGallery(
                WidgetContent.NotSignedUserItem::class.java,
                image,
                galleryView.getImages()
            )
        }

        actionButton.setOnClickListener {
            onActionClickListener.onTimesUpdated()
        }
    }
}
