/*
 * Holds two color resource IDs as fixed numeric literals. Each name is the hexadecimal form of its
 * value: 0x7F0B0007 is 2131427335.
 */
package app.res;

public abstract class ColorRes {
	public static final int COLOR_7F0B0007 = 2131427335;
	public static final int COLOR_7F0B0008 = 2131427336;
}
