package res;

import eu.sharry.swp.port7.R;

/** Styles of the access part's dialogs by readable name. */
public final class StyleRes {
    private StyleRes() {}

    public static final int addLicensePlateDialogTheme = R.style.Theme_Swp_Dialog_AddLicensePlate;
}
