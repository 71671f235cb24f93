/*
 * Application subclass that prepares app-wide services and offers a screen-orientation helper for
 * activities. onCreate applies the theme through AppState, initializes the shared ImageLoader
 * singleton with a two-thread pool, then creates an AppState instance and applies the language
 * stored in preferences. applyOrientation reads a boolean from the default SharedPreferences,
 * under a key built at class load by decrypt(toChars(...)), and either lets the activity follow
 * the sensor or locks it to its current orientation.
 */
package de.almenex.NasheTV;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class NasheTVApplication  extends Application {

	private static final String prefKey = decrypt(toChars(""));

	/**
	 * XORs each char in place with a key chosen by its index modulo 5 (83, 7, 55, 127, or 54 for
	 * index 4), so a given char array always decodes the same way; the result is interned.
	 */
	private static String decrypt(char[] buff) {
		int max = buff.length;
		int i = 0;
		while (i < max) {
			int key = 54;
			switch (i % 5) {
				case 0:
					key = 83;
					break;
				case 1:
					key = 7;
					break;
				case 2:
					key = 55;
					break;
				case 3:
					key = 127;
					break;
			}
			buff[i] = (char) (key ^ buff[i]);
			i++;
		}
		return new String(buff).intern();
	}

	/**
	 * Only a one-character input gets an extra XOR with 54 before decrypt runs; longer inputs pass
	 * through unchanged.
	 */
	private static char[] toChars(String s) {
		char[] buff = s.toCharArray();
		boolean dec = buff.length == 1;
		if (dec) buff[0] = (char) (54 ^ buff[0]);
		return buff;
	}

	/**
	 * With the preference false or missing, the activity is pinned to whichever of landscape or
	 * portrait its current configuration reports; other configuration values leave the requested
	 * orientation untouched.
	 */
	public void applyOrientation(Activity activity) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean useSensor = prefs.getBoolean(prefKey, false);
		if (useSensor) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			if (AppState.controlFlag == 0) return;
		}
		Configuration configuration = activity.getResources().getConfiguration();
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void onCreate() {
		AppState.applyTheme(this);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(2)
				.build();
		// ImageLoader is a process-wide singleton, so it is initialized here before any activity
		// can request images.
		ImageLoader.getInstance().init(config);

		super.onCreate();
		new AppState();
		AppState.applyLanguageFromPrefs(this);
	}


}
