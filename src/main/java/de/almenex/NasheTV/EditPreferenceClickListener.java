package de.almenex.NasheTV;

import android.preference.EditTextPreference;
import android.preference.Preference;

class EditPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final Settings settings;
    final String key;
    EditPreferenceClickListener(Settings settings, final String key) {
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
