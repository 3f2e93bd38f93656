package res;

import eu.sharry.swp.port7.R;

/** Font families by readable name (string resources holding a family name, res/values/base_fonts.xml). */
public final class FontIds {
    private FontIds() {}

    public static final int title_font = R.string.title_font_family;
}
