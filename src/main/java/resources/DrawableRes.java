/*
 * Maps readable names to drawable resource ids for widget icons, status markers, gallery images, a
 * placeholder and badges. Each field is an int id resolved through a Context, so no drawable is
 * loaded here.
 */
package resources;

import eu.sharry.swp.port7.R;

/** Drawables by readable name (res/values/base_drawables.xml). */
public final class DrawableRes {
    /**
     * The private constructor means the class only holds constants.
     */
    private DrawableRes() {}

    public static final int icWidget = R.drawable.ic_widget;
    /**
     * The three status icons are separate ids, so picking one for a given state is left to the
     * caller.
     */
    public static final int icStatusRed = R.drawable.ic_status_red;
    public static final int icStatusOrange = R.drawable.ic_status_orange;
    public static final int icStatusGreen = R.drawable.ic_status_green;
    public static final int icSpecialOffers = R.drawable.ic_special_offers;
    public static final int icRestaurants = R.drawable.ic_restaurants;
    public static final int icReservations = R.drawable.ic_reservations;
    public static final int icPolls = R.drawable.ic_polls;
    public static final int icParking = R.drawable.ic_parking;
    public static final int icNews = R.drawable.ic_news;
    public static final int icMarket = R.drawable.ic_market;
    public static final int icInvitations = R.drawable.ic_invitations;
    public static final int icGuides = R.drawable.ic_guides;
    public static final int icForum = R.drawable.ic_forum;
    public static final int icEvents = R.drawable.ic_events;
    public static final int icCompanies = R.drawable.ic_companies;
    public static final int icCommunity = R.drawable.ic_community;
    /**
     * galleryThirdAlternative is its own resource, not a variant chosen by configuration, so a
     * caller must pick between it and galleryThird explicitly.
     */
    public static final int galleryFirst = R.drawable.gallery_first;
    public static final int gallerySecond = R.drawable.gallery_second;
    public static final int galleryThird = R.drawable.gallery_third;
    public static final int galleryThirdAlternative = R.drawable.gallery_third_alternative;
    public static final int aboutPlaceholder = R.drawable.about_placeholder;
    public static final int badgeDefault = R.drawable.badge_default;
    public static final int badgeAlt = R.drawable.badge_alt;
}
