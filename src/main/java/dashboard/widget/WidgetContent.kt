/*
 * Wraps each kind of dashboard widget entry in one sealed type, so callers can branch over every
 * case with an exhaustive when. Each subclass wraps a domain value and passes a fixed
 * WidgetTypeJson constant (except MoreItem, which takes it from the caller) and, where the value
 * has one, its id to the base constructor. Forum-based kinds share ForumItem and its hand-written
 * equality. List-based kinds share ListWidgetItem, which forwards the list size into the base
 * count.
 */
package dashboard.widget

import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson.*
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.component_about.domain.entity.AboutInfo
import com.mitanix.component_about.domain.entity.ContactInfo
import com.mitanix.component_about.domain.entity.DocumentInfo
import com.mitanix.component_about.domain.entity.PlaceInfo
import com.mitanix.component_access.domain.entity.AccessItem as Message
import com.mitanix.component_access.domain.entity.ParkingCounts
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_event.domain.entity.Event
import com.mitanix.component_forum.domain.entity.Forum
import com.mitanix.component_what_now.domain.entity.WhatNow
import metrics.Metrics
import reservation.Reservation
import reservation.ReservationProduct
import transport.PublicTransport
import invitation.Invitation
import canteen.CanteenDetail

/**
 * itemId defaults to null and count defaults to 0, but ListWidgetItem subclasses pass value?.size
 * explicitly. For example, GalleryItem(null) stores a null count rather than 0, while a
 * three-element list stores 3.
 */
sealed class WidgetContent(
    open val widgetType: WidgetTypeJson,
    open val itemId: Long? = null,
    private val count: Int? = 0
) {
    /**
     * No id is passed, so itemId stays null for this kind, as it does for every other subclass
     * built without value.id.
     */
    data class WhatNowItem(val value: WhatNow) : WidgetContent(WHAT_NOW)

    data class CompanyItem(val value: Company) :
        WidgetContent(COMPANIES, value.id)

    data class ProfileItem(val value: User) :
    WidgetContent(PROFILE, value.id)

    /**
     * This is a plain class, not a data class, so equality is by identity and two separate
     * instances are never equal. The same holds for PendingUserItem, AmenitiesEmptyItem and
     * LicensePlateItem.
     */
    class NotSignedUserItem : WidgetContent(NOT_SIGNED_USER)

    class PendingUserItem : WidgetContent(PENDING_USER)

    class AmenitiesEmptyItem : WidgetContent(
        AMENITIES_EMPTY
    )

    /**
     * The class is open, with value, widgetType and itemId overridden, so the four forum kinds
     * below can fix the type while reusing equals and hashCode.
     */
    open class ForumItem(
        open val value: Forum,
        override val widgetType: WidgetTypeJson,
        override val itemId: Long?
    ) :
        WidgetContent(widgetType, itemId) {

        // Compares by runtime class so different forum kinds are never equal
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Because this compares exact runtime classes, a ForumItem is also never equal to an
            // instance of one of its subclasses, even when all three fields match.
            if (javaClass != other?.javaClass) return false

            // The cast cannot fail here, because the class check above already guarantees the
            // type.
            other as ForumItem

            if (value != other.value) return false
            if (widgetType != other.widgetType) return false
            if (itemId != other.itemId) return false

            return true
        }

        /**
         * The same three fields as in equals feed the hash, so equal items hash alike. A null
         * itemId contributes 0, and each step multiplies by 31 before adding the next field.
         */
        override fun hashCode(): Int {
            var result = value.hashCode()
            result = 31 * result + widgetType.hashCode()
            result = 31 * result + (itemId?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * These subclasses are not data classes, so they inherit ForumItem's equality. They take
     * itemId from the forum's own id.
     */
    class ForumListItem(override val value: Forum) :
        ForumItem(value, FORUM, value.id)

    class NewsItem(override val value: Forum) :
        ForumItem(value, NEWS, value.id)

    class SpecialOffersItem(override val value: Forum) :
        ForumItem(value, SPECIAL_OFFERS, value.id)

    class MarketItem(override val value: Forum) :
        ForumItem(value, MARKET, value.id)

    /**
     * The list is kept privately as items, and each subclass exposes it through the abstract
     * value.
     */
    abstract class ListWidgetItem(
        private val items: List<Any>?,
        override val widgetType: WidgetTypeJson,
        override val itemId: Long? = null,
        open val size: Int? = 0
    ) : WidgetContent(widgetType, itemId, size) {
        abstract val value: List<Any>?
    }

    /**
     * Data-class equality and hashCode here use only value, the sole primary-constructor property.
     */
    data class GalleryItem(override val value: List<Any>?) :
        ListWidgetItem(
            value,
            GALLERY,
            null,
            value?.size
        )

    data class EventItem(val value: Event) :
        WidgetContent(EVENTS, value.id)

    data class ContentBlockItem(val value: ContentBlock) :
        WidgetContent(CONTENT_BLOCK, value.id)

    data class PollItem(override val value: List<Any>?) :
        ListWidgetItem(value, POLLS, null, value?.size)

    /**
     * This nested AccessItem wraps a list and differs from the imported component_access
     * AccessItem, which is aliased to Message to avoid the name clash.
     */
    data class AccessItem(override val value: List<Any>?) : ListWidgetItem(
        value,
        ACCESS,
        null,
        value?.size
    )

    data class InvitationItem(val value: Invitation) :
        WidgetContent(
            INVITATIONS,
            value.id
        )

    class LicensePlateItem : WidgetContent(LICENSE_PLATE)

    data class ReservationItem(val value: Reservation) :
        WidgetContent(RESERVATIONS_ACTIVE, value.id)

    data class ReservationProductItem(val value: ReservationProduct) :
        WidgetContent(RESERVATION_PRODUCTS, value.id)

    /**
     * Here Message is the aliased component_access AccessItem, one single entry rather than a
     * list.
     */
    data class MessageItem(val value: Message) : WidgetContent(MESSAGE)

    data class ParkingItem(val value: ParkingCounts) : WidgetContent(PARKING_COUNTS)

    data class ParkingReservationItem(val value: ParkingReservation) :
        WidgetContent(PARKING_USER_RESERVATIONS)

    data class CanteenItem(val value: CanteenDetail) :
        WidgetContent(RESTAURANTS, value.id)

    data class LunchMenuItem(override val value: List<Any>?) :
        ListWidgetItem(
            value,
            LUNCHMENU,
            null,
            value?.size
        )

    /**
     * Because value is private, nothing outside this class can read it, yet it still takes part in
     * the data-class equals, hashCode and toString. AboutAppItem follows the same pattern.
     */
    data class PublicTransportItem(private val value: PublicTransport) :
        WidgetContent(TRANSPORTS, value.id)

    data class AboutAppItem(private val value: AboutInfo) :
        WidgetContent(ABOUT_APP)

    data class AboutBuildingItem(val value: AboutInfo) :
        WidgetContent(ABOUT_BUILDINGS)

    data class ContactItem(val value: ContactInfo) :
        WidgetContent(
            ABOUT_CONTACTS,
            value.id
        )

    data class DocumentItem(val value: DocumentInfo) :
        WidgetContent(
            ABOUT_DOCUMENTS,
            value.id
        )

    data class GuideItem(override val value: List<Any>?) :
        ListWidgetItem(
            value,
            ABOUT_GUIDES,
            null,
            value?.size
        )

    data class PlaceItem(val value: PlaceInfo) :
        WidgetContent(
            NEIGHBORHOOD_RETAILERS,
            value.id
        )

    data class OnboardingItem(override val value: List<Any>?) :
        ListWidgetItem(
            value,
            ONBOARDING,
            null,
            value?.size
        )

    data class MetricsItem(val value: Metrics) :
        WidgetContent(
            METRICS,
            value.id
        )


    /**
     * The widget type comes from the caller instead of a constant. itemList is not passed to the
     * base, so itemId stays null and count keeps its default of 0.
     */
    data class MoreItem(
            val moreItemWidgetType: WidgetTypeJson,
            val itemList: List<Any>
    ) : WidgetContent(moreItemWidgetType)

}
