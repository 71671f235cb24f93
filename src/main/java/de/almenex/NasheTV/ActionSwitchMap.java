/*
 * Filled once when the class loads, and an ordinal that gets no entry reads 0.
 */
package de.almenex.NasheTV;

/**
 * Maps ChannelMode ordinals to the case numbers used in CancelDialogListener.onCancel().
 */
class ActionSwitchMap {

	static final int[] actions;

	static {
		// Sized from values(), so every ordinal has a slot: eExit has ordinal 3, so actions[3]
		// becomes 4. Each try lets the rest fill in if one constant is missing at run time.
		actions = new int[ChannelMode.values().length];
		try {
			actions[ChannelMode.eTV.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			actions[ChannelMode.eVOD.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			actions[ChannelMode.eSettings.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			actions[ChannelMode.eExit.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			actions[ChannelMode.eInformation.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
	}
}
