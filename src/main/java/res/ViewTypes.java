package res;

import eu.sharry.swp.port7.R;

/** Row types of the load-more lists; each is the layout the row is inflated from. */
public final class ViewTypes {
    public static final int ITEM = R.layout.item_neighbour_company;
    public static final int LOADING = R.layout.item_load_more;

    private ViewTypes() {}
}
