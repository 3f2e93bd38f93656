/*
 * Holds layout resource ids for card dialogs and bottom sheets. It shares its simple name with
 * res.LayoutRes, so code that uses both must qualify one of them by package.
 */
package resources;

import eu.sharry.swp.port7.R;

/** The card dialogs' layouts by readable name. */
public final class LayoutRes {
    private LayoutRes() {}

    public static final int fragment_plastic_card_dialog = R.layout.fragment_plastic_card_dialog;
    public static final int item_card_state = R.layout.item_card_state;
    public static final int bottom_sheet_plastic_card = R.layout.bottom_sheet_plastic_card;
    public static final int dialogWallet = R.layout.dialog_wallet;
    public static final int itemCardState = R.layout.item_wallet_card_state;
    public static final int bottomSheetWalletMenu = R.layout.bottom_sheet_wallet_menu;
}
