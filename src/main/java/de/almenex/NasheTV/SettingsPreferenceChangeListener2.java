package de.almenex.NasheTV;

import android.preference.Preference;

class SettingsPreferenceChangeListener2 implements Preference.OnPreferenceChangeListener {
	final Settings settings;

	SettingsPreferenceChangeListener2(final Settings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceChange(final Preference preference,
			final Object value) {
		final String str = value.toString();
		Settings.setTimeChanged(settings, true);
		AppState.applyLanguage(settings, str);
		return true;
	}
}
