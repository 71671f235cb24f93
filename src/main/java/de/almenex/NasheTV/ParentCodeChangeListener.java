/*
 * Sends each new parent-code preference value to the Settings API client through updateParentCode,
 * then returns true so the preference saves it.
 */
package de.almenex.NasheTV;

import android.preference.Preference;

class ParentCodeChangeListener implements Preference.OnPreferenceChangeListener {
	final Settings settings;

	ParentCodeChangeListener(Settings settings) {
		this.settings = settings;
	}
	

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
		String newValue = value.toString();
        Settings.getApiClient(settings).updateParentCode(newValue);
        return true;
    }
}
