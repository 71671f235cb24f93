/*
 * Password change dialog used from settings. An accepted new password is sent as the parent code
 * through the Settings API client reached from the preference click listener.
 */
package de.almenex.NasheTV;

import android.content.Context;

class SettingsPasswordChangeDialog extends PasswordChangeDialog {

    final ParentCodePreferenceClickListener listener;

    SettingsPasswordChangeDialog(ParentCodePreferenceClickListener listener, Context context, String password) {
        super(context, password);
        this.listener = listener;
    }

    public void onPasswordChanged(String password) {
        Settings.getApiClient(this.listener.settings).updateParentCode(password);
    }
}
