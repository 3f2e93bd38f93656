/*
 * Names layout resource ids for card items and for widget and dialog layouts. Each value is an id
 * that a LayoutInflater or setContentView turns into views, not a view itself.
 */
package res;

import eu.sharry.swp.port7.R;

/** Layout resources by readable name. */
public final class LayoutRes {
    /**
     * The private constructor keeps the class a pure holder of constants.
     */
    private LayoutRes() {}

    /**
     * Each field refers to a different layout resource, so no two of these ids are equal.
     */
    public static final int itemAccessCardCreated = R.layout.item_access_card_created;
    public static final int itemAccessCardRequest = R.layout.item_access_card_request;
    public static final int itemAccessCardError = R.layout.item_access_card_error;
    public static final int walletCard = R.layout.wallet_card;
    public static final int walletCardLoading = R.layout.wallet_card_loading;
    public static final int plasticCard = R.layout.plastic_card;

    public static final int compactLayout = R.layout.access_widget_compact_layout;
    public static final int defaultLayout = R.layout.access_widget_layout;
    public static final int parkingWidgetLayout = R.layout.parking_widget_layout;
    public static final int addLicensePlate = R.layout.add_license_plate;
    public static final int issueCardDialog = R.layout.issue_card_dialog;
    public static final int parkingReservationFinished = R.layout.parking_reservation_finished;
}
