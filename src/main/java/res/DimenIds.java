/*
 * Exposes dimension resource ids under readable names; each is an id that Resources resolves to
 * pixels, not a size itself.
 */
package res;

import eu.sharry.swp.port7.R;

/** Dimensions by readable name (res/values/base_dimens.xml). */
public final class DimenIds {
    private DimenIds() {}

    public static final int toolbar_height = R.dimen.toolbar_height;
    public static final int titlePadding = R.dimen.title_padding;
    public static final int titlePaddingWithCount = R.dimen.title_padding_with_count;
    public static final int focusItemSpacing = R.dimen.focus_item_spacing;
}
