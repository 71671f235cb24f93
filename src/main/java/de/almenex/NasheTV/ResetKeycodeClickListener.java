/*
 * On a dialog click, resets the Settings keycode and shows the resulting value in a TextView. The
 * value is formatted with a pattern string built at class load.
 */
package de.almenex.NasheTV;

import android.content.DialogInterface;
import android.widget.TextView;

class ResetKeycodeClickListener implements DialogInterface.OnClickListener {
	private static final String format = decode(toKeyChars(""));
	final Settings settings;
	final TextView view;

	ResetKeycodeClickListener(Settings settings, TextView view) {
		this.settings = settings;
		this.view = view;
	}
	private static String decode(char[] chars) {
		int k = chars.length;
		int c = 0;

		while (k > c) {
			// key char for this position
			int cLo1 = c % 5;
			char keyChar;

			switch (cLo1) {
			case 0:
				keyChar = (char)116;
				break;
			case 1:
				keyChar = (char)106;
				break;
			case 2:
				keyChar = (char)60;
				break;
			case 3:
				keyChar = (char)20;
				break;
			default:
				keyChar = (char)73;
				break;
			}

			chars[c] = (char) (chars[c] ^ keyChar);

			++c;
		}
		return new String(chars).intern();
	}

	/**
	 * Only a one-character string is XORed, with 73: length × (2 − length) is 1 for that length
	 * and at most 0 otherwise.
	 */
	private static char[] toKeyChars(String s) {
		char[] chars = s.toCharArray();
		for (int k = 0; k < chars.length * (2 - chars.length); k++)
			chars[k] ^= 73;
		return chars;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Settings.callResetKeycode(settings);
		// Runs after the reset, so getKeycode returns the reset value. Integer.valueOf boxes it
		// for the format varargs.
		view.setText(String.format(format, Integer.valueOf(Settings.getKeycode(settings))));

	}
}
