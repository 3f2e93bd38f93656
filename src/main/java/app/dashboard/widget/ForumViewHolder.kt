/*
 * Binds a forum card from the first element of the data, which must be a forum item. The item's
 * type chooses the photo placeholder and the icon. Its title resource and icon fill the type
 * label. Its details and subtitle fill the two text rows. The photo and type icon are nullable
 * lookups, so a layout without them still binds its text.
 */
package app.dashboard.widget

import accesscard.pager.HeaderClickEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.component_forum.domain.entity.ForumItemType
import dashboard.R
import dashboard.widget.DashboardWidget
import dashboard.widget.WidgetContent
import imageloading.ImageLoader
import extensions.setVisible

class ForumViewHolder(item: View) : BaseWidgetViewHolder(item) {

    private val typeText = item.findViewById<TextView>(R.id.txtType)
    private val detailsText = item.findViewById<TextView>(R.id.txtTitle)
    private val subtitleText = item.findViewById<TextView>(R.id.txtSubtitle)
    /**
     * Typed nullable; when the layout has no such view, the image load below is skipped.
     */
    private val photoImage = item.findViewById<ImageView?>(R.id.imageViewPhoto)
    private val typeIcon = item.findViewById<ImageView?>(R.id.imgType)
    private val placeholderImage = item.findViewById<ImageView>(R.id.imageViewPlaceholder)

    override fun bind(
        widget: DashboardWidget,
        data: List<Any?>,
        onHeaderClickListener: (HeaderClickEvent) -> Unit
    ) {
        val forumItem = (data.first() as WidgetContent.ForumItem).value

        photoImage?.let {
            ImageLoader.load(
                imageView = it,
                image = forumItem.details?.images?.firstOrNull()?.image,
                aspectY = 1.7777778f,
                imagePlaceholders = when (forumItem.type) {
                    ForumItemType.MARKET -> ImagePlaceholderType.MARKET
                    ForumItemType.SPECIAL_OFFER -> ImagePlaceholderType.SPECIAL_OFFER
                    ForumItemType.POST -> ImagePlaceholderType.FORUM
                    ForumItemType.NEWS -> ImagePlaceholderType.NEWS
                    else -> ImagePlaceholderType.OTHER
                } to placeholderImage
            )
        }

        // A null title resource leaves the label with null text instead of a resolved string.
        typeText.text = forumItem.titleRes?.let { typeText.context.getString(it) }
        // Zero means no drawable to setCompoundDrawablesWithIntrinsicBounds, so a null icon clears
        // both sides.
        val iconRes = forumItem.iconRes ?: 0
        val isLtr = typeText.layoutDirection == View.LAYOUT_DIRECTION_LTR
        // The icon goes at the start of the text: the left slot in LTR and the right slot in RTL.
        typeText.setCompoundDrawablesWithIntrinsicBounds(
            if (isLtr) iconRes else 0,
            0,
            if (isLtr) 0 else iconRes,
            0)
        detailsText.text = forumItem.details?.text
        subtitleText.text = forumItem.subtitle(itemView.context)
        // The subtitle is hidden only when details exist and isHidden is true; null details or a
        // null flag keep it visible.
        subtitleText.setVisible(forumItem.details?.isHidden?.not() ?: true)

        // A null type or a null icon on the type falls back to the default forum icon.
        typeIcon?.setImageResource(forumItem.type?.iconDrawableResId ?: R.drawable.ic_forum_default)
    }
}
