/*
 * Binds the about-building card: it fills the title and description from the first data item,
 * loads its first image at a 16:9 ratio or a placeholder, and shows the building logo as a
 * squircle. The photo, title and subtitle get transition names on each bind. A card click packs
 * those views as shared elements into navigation extras and hands them to the listener, so the
 * detail screen can animate them.
 */
package app.dashboard.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.FragmentNavigator
import com.google.android.material.card.MaterialCardView
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.utils.ImageShapeType
import com.mitanix.baseapp.ui.view.view.applyTransitionName
import accesscard.pager.DashboardAdapter.DashboardListener
import accesscard.pager.HeaderClickEvent
import dashboard.widget.DashboardWidget
import dashboard.widget.WidgetContent
import imageloading.loadImage
import imageloading.loadImageWithRatio
import resources.DrawableRes
import resources.ViewIds

class AboutCardHolder(
    private val item: View,
    private val actionListener: DashboardListener
) : BaseWidgetViewHolder(item) {

    private val cardView: MaterialCardView = item.findViewById(ViewIds.cardAbout)
    private val titleText: TextView = item.findViewById(ViewIds.textViewTitle)
    private val subtitleText: TextView = item.findViewById(ViewIds.textViewSubtitle)
    private val photoImageView: ImageView = item.findViewById(ViewIds.imageViewPhoto)
    private val logoImageView: ImageView =
        item.findViewById(ViewIds.imageViewLogo)

    // Views shared with the detail screen during the transition
    private val decorViews by lazy { listOf(photoImageView, titleText, subtitleText) }

    override fun bind(
        widget: DashboardWidget,
        data: List<Any?>,
        onHeaderClickListener: (HeaderClickEvent) -> Unit
    ) {
        // The nullable cast lets an empty list give null, which clears both texts and shows the
        // placeholder; a non-null item of any other type would throw ClassCastException.
        val aboutBuilding = (data.firstOrNull() as WidgetContent.AboutBuildingItem?)?.value?.details
        titleText.setText(aboutBuilding?.title)
        subtitleText.setText(aboutBuilding?.description)
        val photoLaid =
            aboutBuilding?.images?.firstOrNull()?.let {
                photoImageView.loadImageWithRatio(
                    it,
                    ratio = 16f / 9f
                )
            }
        // Null here means there was no first image, or the loader returned null, so the
        // placeholder drawable is set instead.
        if (photoLaid == null) photoImageView.setImageResource(DrawableRes.aboutPlaceholder)
        logoImageView.loadImage(
            Image.fromBuildingImageType(BuildingConfig.BuildingImageType.BUILDING_LOGO_ABOUT),
            shapeType = ImageShapeType.SQUIRCLE
        )
        // Names are set on every bind, before any click, because the click handler reads them
        // back; a view without a name falls back to an empty string.
        decorViews.forEach { it.applyTransitionName() }
        cardView.setOnClickListener {
            val builder = FragmentNavigator.Extras.Builder()
            decorViews.forEach { builder.addSharedElement(it, ViewCompat.getTransitionName(it) ?: "") }
            actionListener.onExtrasSubmitted(builder.build())
        }
    }
}
