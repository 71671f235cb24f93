/*
 * Filled at class load. undef gets no entry and reads 0, and a constant missing at run time is
 * skipped.
 */
package de.almenex.NasheTV;

/**
 * Maps ContentType ordinals to the case numbers used in SelectionRegistry.
 */
class ModeMap {

	static final int[] indexes;

	static {
		indexes = new int[ContentType.values().length];
		try {
			indexes[ContentType.TV.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			indexes[ContentType.VOD.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
