package resources;

import eu.sharry.swp.port7.R;

/** Strings of the sign-in screens that other parts show too. */
public final class AuthStrings {
    private AuthStrings() {}

    /** The button of the QR-code dialog. */
    public static final int qrCodeDialogButton = R.string.qr_code_dialog_button;
}
