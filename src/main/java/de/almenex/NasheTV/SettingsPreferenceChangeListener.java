package de.almenex.NasheTV;

import android.preference.ListPreference;
import android.preference.Preference;

class SettingsPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    final ListPreference firstPreference;

    final Settings settings;

    final ListPreference secondPreference;

    SettingsPreferenceChangeListener(Settings settings0, ListPreference lang, ListPreference language) {
        this.settings = settings0;
        this.firstPreference = lang;
        this.secondPreference = language;
    }

    public boolean onPreferenceChange(Preference preference, Object newAudioPref) {
        String stringValue = newAudioPref.toString();
        Settings.setAudioChanged(this.settings, true);
        Settings.getApiClient(this.settings).updateSettings(this.firstPreference.getValue(), stringValue, this.secondPreference.getValue());
        return true;
    }
}
