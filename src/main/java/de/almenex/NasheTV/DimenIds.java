/*
 * Holds ten integer constants used as dimension identifiers.
 */
package de.almenex.NasheTV;

/**
 * Dimension resource identifiers.
 */
public final class DimenIds {

	/**
	 * The values are distinct but not in name order: DIMEN_6 holds the lowest and DIMEN_3 the
	 * highest.
	 */
	public static final int DIMEN_1 = 2131165192;
	public static final int DIMEN_2 = 2131165190;
	public static final int DIMEN_3 = 2131165193;
	public static final int DIMEN_4 = 2131165188;
	public static final int DIMEN_5 = 2131165185;
	public static final int DIMEN_6 = 2131165184;
	public static final int DIMEN_7 = 2131165189;
	public static final int DIMEN_8 = 2131165191;
	public static final int DIMEN_9 = 2131165187;
	public static final int DIMEN_10 = 2131165186;
}
