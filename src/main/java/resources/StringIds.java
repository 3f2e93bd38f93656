/*
 * Maps readable names to string resource ids, mostly parking texts; each is an id that a caller
 * resolves through a Context's getString.
 */
package resources;

import eu.sharry.swp.port7.R;

/** Texts by readable name (res/values/base_strings.xml). */
public final class StringIds {
    private StringIds() {}

    public static final int genericError = R.string.generic_error;
    public static final int whatNowNavigationLabel = R.string.what_now_navigation_label;
    /**
     * The three parking-state strings match the state colors in res.ColorIds by name, but nothing
     * here links the two sets.
     */
    public static final int parkingStateAvailable = R.string.parking_state_available;
    public static final int parkingStateLimited = R.string.parking_state_limited;
    public static final int parkingStateFull = R.string.parking_state_full;
    public static final int parkingStartsOn = R.string.parking_starts_on;
    public static final int parkingReservationInfo = R.string.parking_reservation_info;
    public static final int parkingReleased = R.string.parking_released;
    public static final int parkingActive = R.string.parking_active;
}
