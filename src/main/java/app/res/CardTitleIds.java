package app.res;

import eu.sharry.swp.port7.R;

/** Colours of the access cards and their messages by readable name. */
public final class CardTitleIds {
    private CardTitleIds() {}

    public static final int error = R.color.access_status_error;
    public static final int warning = R.color.access_status_warning;
    public static final int info = R.color.access_status_info;
    public static final int walletCardBackground = R.color.accdlg_wallet_card_background;
    public static final int walletPrimary = R.color.accdlg_wallet_primary;
    public static final int card_default = R.color.accdlg_card_default;
    public static final int card_text = R.color.accdlg_card_text;
    public static final int card_error = R.color.accdlg_card_error;
    public static final int card_warning = R.color.accdlg_card_warning;
}
