/*
 * Binds a reservation product card from the first element of the data, which must be a reservation
 * product item. It shows the product's first image, title, description and either a subtitle or an
 * available-asset count. The asset type decides which of those two lines is visible.
 */
package app.dashboard.widget

import accesscard.pager.HeaderClickEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.component_reservation.domain.entity.ReservationAssetType
import dashboard.R
import dashboard.widget.DashboardWidget
import dashboard.widget.WidgetContent
import imageloading.ImageLoader
import extensions.setVisible

class ReservationViewHolder(item: View) : BaseWidgetViewHolder(item) {

    private val titleText = item.findViewById<TextView>(R.id.txtType)
    private val descriptionText = item.findViewById<TextView>(R.id.txtTitle)
    private val subtitleText = item.findViewById<TextView>(R.id.txtSubtitle)
    private val photoImage = item.findViewById<ImageView>(R.id.imageViewPhoto)
    private val placeholderImage = item.findViewById<ImageView>(R.id.imageViewPlaceholder)
    private val availableAssetText = item.findViewById<TextView>(R.id.txtAvailableAsset)

    override fun bind(
        widget: DashboardWidget,
        data: List<Any?>,
        onHeaderClickListener: (HeaderClickEvent) -> Unit
    ) {
        // first() throws on an empty list, and the cast throws if the first element is another
        // content type.
        val reservationProduct = (data.first() as WidgetContent.ReservationProductItem).value

        ImageLoader.load(
            imageView = photoImage,
            image = reservationProduct.images?.firstOrNull(),
            aspectY = 1.7777778f,
            imagePlaceholders = ImagePlaceholderType.OTHER to placeholderImage
        )

        titleText.text = reservationProduct.title
        descriptionText.text = reservationProduct.description
        // When subtitle is null the fallback subtitle is shown.
        subtitleText.text = reservationProduct.subtitle ?: reservationProduct.fallbackSubtitle
        // A null count shows as 0; a count of 3 becomes the string "3" and is inserted into
        // available_assets_count.
        availableAssetText.text = availableAssetText.context.getString(R.string.available_assets_count, (reservationProduct.count ?: 0).toString())

        val assetType = reservationProduct.assetType
        // Exactly one of the two lines is visible: an ASSET type shows the count, and any other
        // type, or null, shows the subtitle.
        availableAssetText.setVisible(assetType == ReservationAssetType.ASSET)
        subtitleText.setVisible(assetType != ReservationAssetType.ASSET)
    }
}
