package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass

/** The signed-in user as the backend describes them. */
@JsonClass(generateAdapter = true)
data class User(
    val id: Long,
    val uuid: String? = null,
    val email: String?,
    val name: String? = null,
    val surname: String? = null,
    val phone: String? = null,
    val image: Image? = null,
    val company: Company? = null,
    val accessBlocked: Boolean = false,
    val permissions: Permissions = Permissions(),
    /** Where the user's request for a virtual card stands (null: none sent). */
    val virtualCardRequestStatus: VirtualCardRequestStatus? = null,
    /** The user's role in the building, as the backend names it (null: none given). */
    val role: String? = null,
) {
    val displayName: String get() = listOfNotNull(name, surname).joinToString(" ")

    @JsonClass(generateAdapter = true)
    data class Permissions(
        val canInviteGuests: Boolean = false,
        val canCreateReservations: Boolean = false,
        val canRequestServices: Boolean = false,
        val canCreatePosts: Boolean = false,
        val canAccessParking: Boolean = false,
        val canReserveParking: Boolean = false,
        val canCreateReport: Boolean = false,
        val plasticCardAccess: Boolean = false,
        val assignPlasticAccess: Boolean = false,
        val fullAccess: Boolean = false,
        val limitedAccess: Boolean = false,
    ) {
        /** The user may hold an access card of the building. */
        fun isFullAccess(): Boolean = fullAccess

        /** The user may open the app's access features (cards, doors). */
        fun isLimitedAccess(): Boolean = limitedAccess

        /** The user may use the building's parking access. */
        fun canAccess(): Boolean = canAccessParking

        /** The user may keep licence plates for parking. */
        fun canManageLicensePlates(): Boolean = canAccessParking

        /** The user may take part in the community (forum, news, market): they may post. */
        fun hasCommunityAccess(): Boolean = canCreatePosts

        /** The user may use the building's parking. */
        fun hasParkingAccess(): Boolean = canAccessParking

        /** The user may invite guests (the guestbook). */
        fun hasGuestbookAccess(): Boolean = canInviteGuests

        /** The user may book rooms and services (the building map's reservations). */
        fun hasMapAccess(): Boolean = canCreateReservations
    }
}
