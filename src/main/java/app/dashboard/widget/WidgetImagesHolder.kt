/*
 * Shows a preview of up to three images for a widget, plus an icon chosen by widget type. The
 * images come from the items of a WidgetContent.MoreItem. The images of all items are pooled and
 * shuffled, and the first three fill the image views. Every view is looked up as nullable, so any
 * view the layout lacks is skipped.
 */
package app.dashboard.widget

import accesscard.pager.HeaderClickEvent
import android.view.View
import android.widget.ImageView
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.Image
import dashboard.widget.DashboardWidget
import dashboard.widget.WidgetContent
import imageloading.loadImage
import resources.DrawableRes
import resources.ViewIds

class WidgetImagesHolder(item: View) : BaseWidgetViewHolder(item) {

    private val iconView = item.findViewById<ImageView?>(ViewIds.imgWidgetIcon)
    private val firstImage = item.findViewById<ImageView?>(ViewIds.imgFirst)
    private val secondImage = item.findViewById<ImageView?>(ViewIds.imgSecond)
    private val thirdImage = item.findViewById<ImageView?>(ViewIds.imgThird)

    override fun bind(
        widget: DashboardWidget,
        data: List<Any?>,
        onHeaderClickListener: (HeaderClickEvent) -> Unit
    ) {
        // data.first() throws on an empty list, and the cast throws if the first element is not a
        // MoreItem.
        val widgetItems = (data.first() as WidgetContent.MoreItem).itemList
        // The type of the first item decides how the images of all items are collected
        val itemList = when (widgetItems.firstOrNull()) {
            is WidgetContent.ForumItem ->
                (widgetItems as List<WidgetContent.ForumItem>).mapNotNull {
                    // Forum items contribute their post's attachment images. Items without a post
                    // or attachments are dropped, and so are attachments without an image.
                    it.value.post?.attachments?.mapNotNull { attachment -> attachment.image }
                }
            is WidgetContent.EventItem ->
                (widgetItems as List<WidgetContent.EventItem>).mapNotNull { it.value.images }
            is WidgetContent.ReservationItem ->
                (widgetItems as List<WidgetContent.ReservationItem>).mapNotNull { it.value.product?.images }
            is WidgetContent.ReservationProductItem ->
                (widgetItems as List<WidgetContent.ReservationProductItem>).mapNotNull { it.value.images }
            else -> emptyList<List<Image>>()
        }.flatten().shuffled()
        // An empty item list, or one whose first item matches none of the listed types, yields no
        // images. Because of the shuffle, each bind may pick different images in a different
        // order. With fewer than three images, the remaining views are passed null.
        firstImage?.loadImage(itemList.getOrNull(0))
        secondImage?.loadImage(itemList.getOrNull(1))
        thirdImage?.loadImage(itemList.getOrNull(2))

        // Types that share an icon are grouped together. Any type not listed gets the generic
        // widget icon.
        iconView?.setImageResource(
            when (widget.widgetType) {
                WidgetTypeJson.NEWS -> DrawableRes.icNews
                WidgetTypeJson.COMMUNITY -> DrawableRes.icCommunity
                WidgetTypeJson.FORUM -> DrawableRes.icForum

                WidgetTypeJson.COMPANIES,
                WidgetTypeJson.NEIGHBORHOOD_RETAILERS -> DrawableRes.icCompanies

                WidgetTypeJson.EVENTS -> DrawableRes.icEvents
                WidgetTypeJson.MARKET -> DrawableRes.icMarket
                WidgetTypeJson.SPECIAL_OFFERS -> DrawableRes.icSpecialOffers
                WidgetTypeJson.POLLS -> DrawableRes.icPolls

                WidgetTypeJson.ONBOARDING,
                WidgetTypeJson.ABOUT_GUIDES -> DrawableRes.icGuides

                WidgetTypeJson.RESERVATIONS_ACTIVE,
                WidgetTypeJson.RESERVATION_PRODUCTS -> DrawableRes.icReservations

                WidgetTypeJson.PARKING_USER_RESERVATIONS,
                WidgetTypeJson.LICENSE_PLATE -> DrawableRes.icParking

                WidgetTypeJson.LUNCHMENU,
                WidgetTypeJson.RESTAURANTS -> DrawableRes.icRestaurants

                WidgetTypeJson.INVITATIONS -> DrawableRes.icInvitations

                else -> DrawableRes.icWidget
            }
        )
    }
}
