package resources;

import eu.sharry.swp.port7.R;

/** The access part's dialog layouts by readable name. */
public final class Layouts {
    private Layouts() {}

    public static final int DIALOG_SINGLE_BADGE = R.layout.dialog_single_badge;
    public static final int DIALOG_UPDATED_APP = R.layout.dialog_updated_app;
}
