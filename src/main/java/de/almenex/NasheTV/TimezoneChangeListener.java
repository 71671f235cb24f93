/*
 * Reacts to a new time zone choice in Settings by setting the timezone-changed flag and sending
 * the three settings to the API client together.
 */
package de.almenex.NasheTV;

import android.preference.ListPreference;
import android.preference.Preference;

class TimezoneChangeListener implements Preference.OnPreferenceChangeListener {
    final Settings settings;
    final ListPreference firstPreference;

    final ListPreference secondPreference;
    
    TimezoneChangeListener(Settings settings, final ListPreference firstPreference, final ListPreference secondPreference) {
      this.settings = settings;
      this.firstPreference = firstPreference;
      this.secondPreference = secondPreference;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
      final String timezone = newValue.toString();
      Settings.setTimezoneChanged(this.settings, true);
			// The zone goes first; the other two are read from their preferences, which still hold
			// stored values while this change is pending.
			Settings.getApiClient(this.settings).updateSettings(timezone, this.firstPreference.getValue(), this.secondPreference.getValue());
      return true;
    }
  }
