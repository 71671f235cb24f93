/*
 * Holds integer constants: eight single values and two arrays of four attribute identifiers each.
 */
package de.almenex.NasheTV;

/**
 * Attribute resource identifiers and indices.
 */
public final class AttrIds {

	/**
	 * Several names share a value; for example ATTR_1 and ATTR_3 are both 1.
	 */
	public static final int ATTR_1 = 1;
	public static final int ATTR_2 = 0;
	public static final int ATTR_3 = 1;
	public static final int ATTR_4 = 3;
	public static final int ATTR_5 = 0;
	public static final int ATTR_6 = 2;
	public static final int ATTR_7 = 2;
	public static final int ATTR_8 = 3;
	public static final int[] ATTR_ARRAY_1 = { 2130771973, 2130771974, 2130771975, 2130771976 };
	public static final int[] ATTR_ARRAY_2 = { 2130771969, 2130771970, 2130771971, 2130771972 };
}
