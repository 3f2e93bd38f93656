/*
 * Collects dimension resource ids for the download card and the slide control as static int
 * constants from R; callers still resolve them to pixels through Resources.
 */
package app.res;

import eu.sharry.swp.port7.R;

/** Dimensions by readable name (res/values/base_access_dimens_styles.xml). */
public final class DimenRes {
	private DimenRes() {}

	public static final int downloadCardHeight = R.dimen.download_card_height;
	public static final int downloadCardArrowHeight = R.dimen.download_card_arrow_height;
	public static final int downloadCardArrowOffset = R.dimen.download_card_arrow_offset;
	public static final int slideEdgePadding = R.dimen.slide_edge_padding;
	public static final int slideIconMargin = R.dimen.slide_icon_margin;
	public static final int slideTextPadding = R.dimen.slide_text_padding;
}
