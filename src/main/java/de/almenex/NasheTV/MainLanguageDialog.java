/*
 * Language chooser for NasheTVActivity. A non-negative selection writes a language entry to the
 * default preferences, applies it through AppState.applyLanguage and restarts LoginActivity. The
 * preference key is built at class load by a five-position XOR over the input characters.
 */
package de.almenex.NasheTV;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class MainLanguageDialog extends LanguageDialog {
	private static final String prefKey = decodeString(toCharArrayKey(""));

	final NasheTVActivity activity;

	MainLanguageDialog(NasheTVActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	private static String decodeString(char[] chars) {
		int k = chars.length;
		int c = 0;

		while (k > c) {
			// key char for this position
			int cLo1 = c % 5;
			char keyChar;

			
			switch (cLo1) {
			case 0:keyChar = (char)58; break;
			case 1:keyChar = (char)28; break;
			case 2:keyChar = (char)41; break;
			case 3:keyChar = (char)5; break;
			default:keyChar = (char)73; break;
			}

			chars[c] = (char) (chars[c] ^ keyChar);

			++c;
		}
		return new String(chars).intern();
	}

	private static char[] toCharArrayKey(String s) {
		char[] chars = s.toCharArray();
		for (int k = 0; k < chars.length * (2 - chars.length); k++)
			chars[k] ^= 73;
		return chars;
	}

	@Override
	public void onLanguageSelected(int i) {
		// A negative index such as −1 skips everything, which leaves the preferences and the
		// current screen unchanged.
		if(i>-1){
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
		String str = "";
		switch(i) {
		case 1:str="";editor.putString(prefKey, "");break;
		case 2:str="";editor.putString(prefKey, "");break;
		// Index 0 and any value above 2 share this branch.
		default:editor.putString(prefKey, "");break;
		}
		// commit writes synchronously, so the value is stored before LoginActivity starts.
		editor.commit();
		AppState.applyLanguage(this.activity, str);
		
		
		Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class); 
		// CLEAR_TOP closes any activities above an existing LoginActivity in the task instead of
		// stacking another copy on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.activity.startActivity(intent);
		}
		
	}
}
