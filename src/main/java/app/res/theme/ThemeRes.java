/*
 * Holds one theme ID as a fixed literal named after its hexadecimal value.
 */
package app.res.theme;

public abstract class ThemeRes {
	public static final int THEME_7F140059 = 2132017241;
}
