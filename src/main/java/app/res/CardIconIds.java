package app.res;

import eu.sharry.swp.port7.R;

/** Icons of the access cards and their messages by readable name. */
public final class CardIconIds {
    private CardIconIds() {}

    public static final int ic_error = R.drawable.ic_status_error;
    public static final int ic_info = R.drawable.ic_status_info;
    public static final int semaphore_error = R.drawable.semaphore_error;
    public static final int semaphore_warning = R.drawable.semaphore_warning;
    public static final int semaphore_info = R.drawable.semaphore_info;
    public static final int userPlaceholder = eu.sharry.swp.port7.R.drawable.ic_placeholder_user;
    public static final int USER_PHOTO = eu.sharry.swp.port7.R.drawable.ic_placeholder_user;
    public static final int ic_calendar = eu.sharry.swp.port7.R.drawable.accdlg_ic_calendar;
    public static final int ic_card_invalid = eu.sharry.swp.port7.R.drawable.accdlg_ic_card_invalid;
    public static final int ic_card_valid = eu.sharry.swp.port7.R.drawable.accdlg_ic_card_valid;
    public static final int ic_arrow_up = eu.sharry.swp.port7.R.drawable.accdlg_ic_arrow_up;
    public static final int ic_arrow_down = eu.sharry.swp.port7.R.drawable.accdlg_ic_arrow_down;
    public static final int ic_dialog_confirm = eu.sharry.swp.port7.R.drawable.ic_done;
    public static final int ic_dialog_cancel = eu.sharry.swp.port7.R.drawable.ic_close;
    public static final int icCalendar = eu.sharry.swp.port7.R.drawable.accdlg_ic_calendar;
    public static final int icCardActive = eu.sharry.swp.port7.R.drawable.accdlg_ic_card_valid;
    public static final int icCardInactive = eu.sharry.swp.port7.R.drawable.accdlg_ic_card_invalid;
    public static final int icArrowUp = eu.sharry.swp.port7.R.drawable.accdlg_ic_arrow_up;
    public static final int icArrowDown = eu.sharry.swp.port7.R.drawable.accdlg_ic_arrow_down;
    public static final int icDelete = eu.sharry.swp.port7.R.drawable.ic_close;
    public static final int icCancel = eu.sharry.swp.port7.R.drawable.ic_close;
    public static final int tipImage = eu.sharry.swp.port7.R.drawable.accdlg_tip_image;
    public static final int alternateTipImage = eu.sharry.swp.port7.R.drawable.accdlg_tip_alternate_image;
    public static final int completedNavigationIcon = eu.sharry.swp.port7.R.drawable.ic_close;
    public static final int downloadedCard = eu.sharry.swp.port7.R.drawable.accdlg_downloaded_card;
    public static final int signInIcon = eu.sharry.swp.port7.R.drawable.ic_sign_in;

    public static final int slideThumbIcon = R.drawable.slide_thumb_icon;
    public static final int slideThumbFrame = R.drawable.slide_thumb_icon;
    public static final int openingSuccess = R.drawable.ic_opening_success;
    public static final int openingFailure = R.drawable.ic_opening_failure;
    public static final int nfcAnimation = R.drawable.card_nfc_animation;
    public static final int accessNotGranted = R.drawable.ic_status_error;
    public static final int notSupportedDevice = R.drawable.ic_status_error;
    public static final int iconRetry = R.drawable.ic_action_trailing;
    public static final int iconResolve = R.drawable.ic_action_trailing;
    public static final int iconContactSupport = R.drawable.ic_action_trailing;
    public static final int iconCardsAvailable = R.drawable.ic_done;
    public static final int createdCardIcon = R.drawable.ic_license_plate;
}
