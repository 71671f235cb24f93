/*
 * Filled at class load. RequestType ordinals other than EPG and URL read 0, and a constant missing
 * at run time is skipped.
 */
package de.almenex.NasheTV;

/**
 * Maps RequestType ordinals to the case numbers used in ArchiveActivity.onSuccess().
 */
class SourceTypeSwitchMap {

	static final int[] ordinalMap;

	static {
		ordinalMap = new int[RequestType.values().length];
		try {
			ordinalMap[RequestType.EPG.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinalMap[RequestType.URL.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
