package app.res;

public abstract class IdRes {
	/**
	 * Type byte 0x09 differs from ViewIdRes's 0x0A, so values never collide.
	 */
	public static final int ID_7F090003 = 2131296259;

	/** The slide-to-unlock text's font (res/font). */
	public static final int slideFont = eu.sharry.swp.port7.R.font.slide_font;
}
