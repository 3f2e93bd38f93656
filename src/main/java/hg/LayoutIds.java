package hg;

import eu.sharry.swp.port7.R;

/** Layouts by readable name: the rows the about widgets add one per contact or document. */
public final class LayoutIds {
    private LayoutIds() {}

    public static final int itemContact = R.layout.dashui_item_contact;
    public static final int itemDocument = R.layout.dashui_item_document;
}
