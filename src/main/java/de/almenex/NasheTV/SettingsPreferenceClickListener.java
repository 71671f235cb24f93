package de.almenex.NasheTV;

import android.preference.Preference;

class SettingsPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final Settings settings;

    SettingsPreferenceClickListener(Settings settings0) {
        this.settings = settings0;
    }

    public boolean onPreferenceClick(Preference preference) {
        Settings.callShowKeycodeDialog(this.settings);
        return true;
    }
}
