package de.almenex.NasheTV;

import android.preference.ListPreference;
import android.preference.Preference;

class SettingsSecondChangeListener implements Preference.OnPreferenceChangeListener {
    final Settings settings;
    final ListPreference firstPreference;

    final ListPreference secondPreference;
    
    SettingsSecondChangeListener(Settings settings, final ListPreference firstPreference, final ListPreference secondPreference) {
      this.settings = settings;
      this.firstPreference = firstPreference;
      this.secondPreference = secondPreference;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
      final String languageSecond = newValue.toString();
      Settings.setPasswordChanged(this.settings, true);
			Settings.getApiClient(this.settings).updateSettings(languageSecond, this.firstPreference.getValue(), this.secondPreference.getValue());
      return true;
    }
  }
