package de.almenex.NasheTV;

import android.content.Context;

class SettingsPasswordChangeDialog extends PasswordChangeDialog {

    final EditPreferenceClickListener activity;

    SettingsPasswordChangeDialog(EditPreferenceClickListener activity0, Context context, String password) {
        super(context, password);
        this.activity = activity0;
    }

    public void onPasswordChanged(String password) {
        Settings.getApiClient(this.activity.settings).updateParentCode(password);
    }
}
