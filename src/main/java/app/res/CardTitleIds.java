/*
 * Holds colour resource ids under the names the access-card screens use, as static int constants
 * taken from the generated R class. The first block covers status and wallet colours, and the
 * second covers the slide control and the cards. Several names alias one colour, so editing that
 * colour resource recolours every name pointing to it.
 */
package app.res;

import eu.sharry.swp.port7.R;

/** Colours of the access cards and their messages by readable name. */
public final class CardTitleIds {
    private CardTitleIds() {}

    /**
     * error, warning and info are status colours for messages, separate from the card_error and
     * card_warning card colours at the end.
     */
    public static final int error = R.color.access_status_error;
    public static final int warning = R.color.access_status_warning;
    public static final int info = R.color.access_status_info;
    public static final int walletCardBackground = R.color.accdlg_wallet_card_background;
    public static final int walletPrimary = R.color.accdlg_wallet_primary;

    public static final int slideBackground = R.color.slide_background;
    public static final int slideForeground = R.color.slide_foreground;
    public static final int slideAccent = R.color.slide_accent;
    public static final int slideFrame = R.color.slide_frame;
    public static final int cardContent = R.color.card_content;
    public static final int cardBackground = R.color.card_background;
    public static final int requestCard = R.color.card_request;
    public static final int accessNotGranted = R.color.card_access_not_granted;
    public static final int notice = R.color.access_status_notice;
    public static final int inactive = R.color.access_status_inactive;
    /**
     * cardForeground and plasticCardText reuse card_content, cardRequestBackground reuses
     * card_request, and nfcAnimationHighlight reuses slide_frame.
     */
    public static final int cardForeground = R.color.card_content;
    public static final int cardRequestBackground = R.color.card_request;
    public static final int plasticCardText = R.color.card_content;
    public static final int plasticCardBackground = R.color.card_plastic_background;
    public static final int nfcAnimationHighlight = R.color.slide_frame;
    public static final int card_default = R.color.accdlg_card_default;
    public static final int card_text = R.color.accdlg_card_text;
    public static final int card_error = R.color.accdlg_card_error;
    public static final int card_warning = R.color.accdlg_card_warning;
}
