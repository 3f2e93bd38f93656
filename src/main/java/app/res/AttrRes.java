package app.res;

public abstract class AttrRes {
	/**
	 * 0x7F01001D = 2130706432 + 65536 + 29 = 2130771997.
	 */
	public static final int ATTR_7F01001D = 2130771997;

	/** The entry animation of a new card (res/anim/card_entry.xml). */
	public static final int cardEntry = eu.sharry.swp.port7.R.anim.card_entry;
}
