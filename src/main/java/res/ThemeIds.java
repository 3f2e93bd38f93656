package res;

import eu.sharry.swp.port7.R;

/** Themes and styles by readable name (res/values/base_styles.xml). */
public final class ThemeIds {
    private ThemeIds() {}

    public static final int dialogTheme = R.style.Theme_Swp_Dialog;
    public static final int dialogAnimation = R.style.Animation_Swp_Dialog;
}
