/*
 * Maps readable names to color resource ids. Each field holds an int id from the generated R
 * class, not a color value, so a caller still resolves it through a Context or Resources before
 * using it.
 */
package res;

import eu.sharry.swp.port7.R;

/** Color resources by readable name (res/values/base_colors.xml). */
public final class ColorIds {
    /**
     * The private constructor keeps this constants holder from being instantiated.
     */
    private ColorIds() {}

    public static final int snackbarText = R.color.snackbar_text;
    public static final int snackbarBackground = R.color.snackbar_background;
    public static final int dialogBackground = R.color.dialog_background;
    public static final int statusNeutral = R.color.status_neutral;
    public static final int statusRed = R.color.status_red;
    public static final int statusOrange = R.color.status_orange;
    public static final int statusGreen = R.color.status_green;
    public static final int stateAvailable = R.color.state_available;
    public static final int stateLimited = R.color.state_limited;
    public static final int stateFull = R.color.state_full;
    public static final int highlight = R.color.highlight;
    public static final int titleBackground = R.color.title_background;
}
