package app.res;

import eu.sharry.swp.port7.R;

/** Colours of the access cards and their messages by readable name. */
public final class CardTitleIds {
    private CardTitleIds() {}

    public static final int error = R.color.access_status_error;
    public static final int warning = R.color.access_status_warning;
    public static final int info = R.color.access_status_info;

    public static final int slideBackground = R.color.slide_background;
    public static final int slideForeground = R.color.slide_foreground;
    public static final int slideAccent = R.color.slide_accent;
    public static final int slideFrame = R.color.slide_frame;
}
