/*
 * Dialog button handler that saves a checkbox choice and then refreshes VOD favorites. On click it
 * writes the inverse of the checkbox state as a boolean under preferenceKey in the default shared
 * preferences and commits synchronously. It then asks the activity's REST client for a favorites
 * update.
 */
package de.almenex.NasheTV;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

class CheckBoxSaveListener implements DialogInterface.OnClickListener {
	final ChannelsActivity activity;
	final CheckBox checkBox;

	CheckBoxSaveListener(ChannelsActivity activity, CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	private static final String preferenceKey = decodeChars(toChars(""));

	/**
	 * Works on the passed array in place, XORing each char with one of five constants picked by
	 * index mod 5, and returns the interned result so that equal keys share one String instance.
	 */
	private static String decodeChars(char[] charDat) {
		int charDatLen = charDat.length;
		for (int i = 0; charDatLen > i; ++i) {

			switch (i % 5) {
			case 0:
				charDat[i] = (char) (charDat[i] ^ 94);
				break;
			case 1:
				charDat[i] = (char) (charDat[i] ^ 117);
				break;
			case 2:
				charDat[i] = (char) (charDat[i] ^ 112);
				break;
			case 3:
				charDat[i] = (char) (charDat[i] ^ 76);
				break;
			default:
				charDat[i] = (char) (charDat[i] ^ 46);
				break;
			}
		}
		return new String(charDat).intern();
	}

	private static char[] toChars(String str) {
		char[] valueChars = str.toCharArray();
		if (valueChars.length == 1) {
			valueChars[0] = (char) (valueChars[0] ^ 46);
		}
		return valueChars;
	}

	public void onClick(DialogInterface dialog, int which) {

		boolean checked = checkBox.isChecked();

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(activity.getBaseContext());
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(preferenceKey, !checked);
		editor.commit();

		ChannelsActivity.accessRestClient(activity)
				.requestVodFavoritesUpdate(false);
	}
}
