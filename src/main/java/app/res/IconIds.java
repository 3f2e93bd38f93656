/*
 * Exposes three drawable ids from R under their resource names; CardIconIds refers to the same
 * drawables under other names.
 */
package app.res;

import eu.sharry.swp.port7.R;

/** Icon drawables by readable name. */
public final class IconIds {
    private IconIds() {}

    public static final int ic_action_trailing = R.drawable.ic_action_trailing;
    public static final int ic_license_plate = R.drawable.ic_license_plate;
    public static final int ic_sign_in = R.drawable.ic_sign_in;
}
