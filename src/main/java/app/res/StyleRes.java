/*
 * Holds style IDs: three fixed literals named after their hexadecimal values, then readable names
 * read from R.style.
 */
package app.res;

public abstract class StyleRes {
	public static final int STYLE_7F1401C5 = 2132017605;
	public static final int STYLE_7F1401EC = 2132017644;
	public static final int STYLE_7F14020A = 2132017674;

	/** Readable names, from the app's own resources (res/values/base_access_dimens_styles.xml). */
	public static final int slideTextAppearance = eu.sharry.swp.port7.R.style.TextAppearance_Swp_Slide;
	/**
	 * cardLabelAppearance and cardValueAppearance read two distinct R.style entries, so label and
	 * value text can be styled separately.
	 */
	public static final int cardLabelAppearance = eu.sharry.swp.port7.R.style.TextAppearance_Swp_CardLabel;
	public static final int cardValueAppearance = eu.sharry.swp.port7.R.style.TextAppearance_Swp_CardValue;
	public static final int addLicensePlateDialogTheme = eu.sharry.swp.port7.R.style.Theme_Swp_Dialog_AddLicensePlate;
}
