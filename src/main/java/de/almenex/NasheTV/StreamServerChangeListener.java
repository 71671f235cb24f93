/*
 * Reacts to a new stream server choice in Settings by setting the server-changed flag and sending
 * all three settings to the API client in one call.
 */
package de.almenex.NasheTV;

import android.preference.ListPreference;
import android.preference.Preference;

class StreamServerChangeListener implements Preference.OnPreferenceChangeListener {
    final Settings settings;
    final ListPreference firstPreference;

    final ListPreference secondPreference;
    
    StreamServerChangeListener(Settings settings, final ListPreference firstPreference, final ListPreference secondPreference) {
      this.settings = settings;
      this.firstPreference = firstPreference;
      this.secondPreference = secondPreference;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
      final String server = newValue.toString();
      Settings.setServerChanged(this.settings, true);
      // The new server goes last; the first two arguments come from the other list preferences,
      // which still hold stored values while this change is pending.
      Settings.getApiClient(this.settings).updateSettings(this.firstPreference.getValue(), this.secondPreference.getValue(), server);
      return true;
    }
  }
