/*
 * Exit confirmation that, on confirm, sets RESULT_OK with int extra 4 under a key built at class
 * load, then finishes ChannelsActivity.
 */
package de.almenex.NasheTV;

import android.content.Context;
import android.content.Intent;

class ChannelsExitDialog extends ExitDialog {
	private static final String s = decodeString(toCharArrayKey(""));
	final ChannelsActivity activity;

	ChannelsExitDialog(final ChannelsActivity a, final Context context, final int i) {
		super(context, i);
		activity = a;
	}
	private static String decodeString(char[] chars) {
		int k = chars.length;
		int c = 0;

		while (k > c) {
			// key char for this position
			int cLo1 = c % 5;
			char keyChar;

			switch (cLo1) {
			case 0:
				keyChar = (char)45;
				break;
			case 1:
				keyChar = (char)55;
				break;
			case 2:
				keyChar = (char)68;
				break;
			case 3:
				keyChar = (char)48;
				break;
			default:
				keyChar = (char)40;
				break;
			}

			chars[c] = (char) (chars[c] ^ keyChar);

			++c;
		}
		return new String(chars).intern();
	}

	/**
	 * The bound is length × (2 − length): 1 for a one-character string and 0 or below for any
	 * other length, so only a single character is XORed with 40.
	 */
	private static char[] toCharArrayKey(String s) {
		char[] chars = s.toCharArray();
		for (int k = 0; k < chars.length * (2 - chars.length); k++)
			chars[k] ^= 40;
		return chars;
	}

	@Override
	public void onConfirm() {
		// setResult must come before finish so that the result travels back to the starting
		// activity.
		activity.setResult(ChannelsActivity.RESULT_OK, new Intent().putExtra(s, 4));
		activity.finish();
	}
}
