/*
 * Holds two int constants whose names repeat their values, 0 and 3.
 */
package app.res;

public abstract class FlagRes {
	public static final int FLAG_0 = 0;
	public static final int FLAG_3 = 3;
}
