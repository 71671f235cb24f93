/*
 * On a language preference change, flags Settings as language-changed and applies the new value
 * through AppState.applyLanguage. It returns true so the preference keeps the new value.
 */
package de.almenex.NasheTV;

import android.preference.Preference;

class LanguageChangeListener implements Preference.OnPreferenceChangeListener {
	final Settings settings;

	LanguageChangeListener(final Settings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceChange(final Preference preference,
			final Object value) {
		final String str = value.toString();
		Settings.setLanguageChanged(settings, true);
		AppState.applyLanguage(settings, str);
		return true;
	}
}
