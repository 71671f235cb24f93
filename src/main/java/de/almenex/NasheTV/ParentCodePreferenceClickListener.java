package de.almenex.NasheTV;

import android.preference.EditTextPreference;
import android.preference.Preference;

/**
 * On a click, closes the preference's own edit dialog and opens a SettingsPasswordChangeDialog
 * seeded with the API client's current parent code instead. The preference must be an
 * EditTextPreference, or the cast throws.
 */
class ParentCodePreferenceClickListener implements Preference.OnPreferenceClickListener {
    final Settings settings;
    final String key;
    ParentCodePreferenceClickListener(Settings settings, final String key) {
      this.settings = settings;
      this.key = key;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
      ((EditTextPreference)preference).getDialog().dismiss();
			new SettingsPasswordChangeDialog(this, this.settings, Settings.getApiClient(this.settings).getParentCode()).show();
      return true;
    }
  }
