package app.res;

public abstract class StyleRes {
	/**
	 * Type byte 0x14, shared with ThemeRes; 0x1C5 is 453, giving 2132017605.
	 */
	public static final int STYLE_7F1401C5 = 2132017605;
	public static final int STYLE_7F1401EC = 2132017644;
	public static final int STYLE_7F14020A = 2132017674;
}
