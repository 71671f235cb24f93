/*
 * Click listener that opens the keycode dialog through Settings and returns true, marking the
 * click handled so no default action follows.
 */
package de.almenex.NasheTV;

import android.preference.Preference;

class VoiceKeyPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final Settings settings;

    VoiceKeyPreferenceClickListener(Settings settings0) {
        this.settings = settings0;
    }

    public boolean onPreferenceClick(Preference preference) {
        Settings.callShowKeycodeDialog(this.settings);
        return true;
    }
}
