/*
 * Reacts to a new timeshift choice in Settings by setting the timeshift-changed flag and sending
 * all three settings to the API client at once.
 */
package de.almenex.NasheTV;

import android.preference.ListPreference;
import android.preference.Preference;

class TimeshiftChangeListener implements Preference.OnPreferenceChangeListener {

    final ListPreference firstPreference;

    final Settings settings;

    final ListPreference secondPreference;

    TimeshiftChangeListener(Settings settings0, ListPreference lang, ListPreference language) {
        this.settings = settings0;
        this.firstPreference = lang;
        this.secondPreference = language;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String stringValue = newValue.toString();
        Settings.setTimeshiftChanged(this.settings, true);
        // The new value is the middle argument; the other two are read from their preferences, as
        // this one stores nothing until true is returned.
        Settings.getApiClient(this.settings).updateSettings(this.firstPreference.getValue(), stringValue, this.secondPreference.getValue());
        return true;
    }
}
