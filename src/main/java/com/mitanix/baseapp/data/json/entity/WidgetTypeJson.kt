/*
 * Each entry fixes one widget kind's title resource and three flags. All three flags default to
 * false, so an entry names only the flags it turns on. Entries with a null title carry no title of
 * their own. Every entry with hasMoreItem also has isHeaderClickable, and no entry without a title
 * has a clickable header.
 */
package com.mitanix.baseapp.data.json.entity

import eu.sharry.swp.port7.R

/**
 * The dashboard widget types (the backend sends the names as they are): the widget's title (none
 * for widgets that show their own or none), whether its header opens the full list, whether it
 * can show more items than fit, and whether it needs a signed-in user.
 */
enum class WidgetTypeJson(
    val nameResId: Int?,
    val isHeaderClickable: Boolean = false,
    val hasMoreItem: Boolean = false,
    val authenticationRequired: Boolean = false,
) {
    /**
     * This entry has a title but all flags off: no clickable header, no more items, and no sign-in
     * needed.
     */
    ABOUT_APP(R.string.widget_title_about_app),
    /**
     * Its header is clickable while hasMoreItem stays false, as for ABOUT_DOCUMENTS, GALLERY,
     * LICENSE_PLATE and LUNCHMENU.
     */
    ABOUT_BUILDINGS(R.string.widget_title_about_buildings, isHeaderClickable = true),
    ABOUT_CONTACTS(R.string.widget_title_about_contacts),
    ABOUT_DOCUMENTS(R.string.widget_title_about_documents, isHeaderClickable = true),
    ABOUT_GUIDES(R.string.widget_title_about_guides, isHeaderClickable = true, hasMoreItem = true),
    /**
     * No title and sign-in needed; PROFILE is the only other entry like this.
     */
    ACCESS(null, authenticationRequired = true),
    AMENITIES_EMPTY(null),
    /**
     * All three flags are on, as for COMPANIES, FORUM, INVITATIONS, MARKET,
     * PARKING_USER_RESERVATIONS, POLLS and RESERVATIONS_ACTIVE.
     */
    COMMUNITY(R.string.widget_title_community, isHeaderClickable = true, hasMoreItem = true, authenticationRequired = true),
    COMPANIES(R.string.widget_title_companies, isHeaderClickable = true, hasMoreItem = true, authenticationRequired = true),
    CONTENT_BLOCK(null),
    EVENTS(R.string.widget_title_events, isHeaderClickable = true, hasMoreItem = true),
    FORUM(R.string.widget_title_forum, isHeaderClickable = true, hasMoreItem = true, authenticationRequired = true),
    GALLERY(R.string.widget_title_gallery, isHeaderClickable = true),
    INVITATIONS(R.string.widget_title_invitations, isHeaderClickable = true, hasMoreItem = true, authenticationRequired = true),
    /**
     * Needs sign-in and has a clickable header, but no more items.
     */
    LICENSE_PLATE(R.string.widget_title_license_plate, isHeaderClickable = true, authenticationRequired = true),
    LUNCHMENU(R.string.widget_title_lunchmenu, isHeaderClickable = true),
    MARKET(R.string.widget_title_market, isHeaderClickable = true, hasMoreItem = true, authenticationRequired = true),
    MESSAGE(null),
    /**
     * Needs sign-in but has no clickable header; it is the only titled entry like this.
     */
    METRICS(R.string.widget_title_metrics, authenticationRequired = true),
    NEIGHBORHOOD_RETAILERS(R.string.widget_title_neighborhood_retailers, isHeaderClickable = true, hasMoreItem = true),
    NEWS(R.string.widget_title_news, isHeaderClickable = true, hasMoreItem = true),
    /**
     * No title and open to everyone, like AMENITIES_EMPTY, CONTENT_BLOCK, MESSAGE and
     * PENDING_USER.
     */
    NOT_SIGNED_USER(null),
    ONBOARDING(R.string.widget_title_onboarding),
    PARKING_COUNTS(R.string.widget_title_parking_counts),
    PARKING_USER_RESERVATIONS(R.string.widget_title_parking_user_reservations, isHeaderClickable = true, hasMoreItem = true, authenticationRequired = true),
    PENDING_USER(null),
    POLLS(R.string.widget_title_polls, isHeaderClickable = true, hasMoreItem = true, authenticationRequired = true),
    PROFILE(null, authenticationRequired = true),
    RESERVATIONS_ACTIVE(R.string.widget_title_reservations_active, isHeaderClickable = true, hasMoreItem = true, authenticationRequired = true),
    RESERVATION_PRODUCTS(R.string.widget_title_reservation_products, isHeaderClickable = true, hasMoreItem = true),
    RESTAURANTS(R.string.widget_title_restaurants, isHeaderClickable = true, hasMoreItem = true),
    SPECIAL_OFFERS(R.string.widget_title_special_offers, isHeaderClickable = true, hasMoreItem = true),
    TRANSPORTS(R.string.widget_title_transports),
    WHAT_NOW(R.string.widget_title_what_now);
}
