/*
 * Settings button handler: records eSettings as the menu mode and sets loading before cancelling
 * MainMenuDialog, so both hold during cancel handling.
 */
package de.almenex.NasheTV;

import android.view.View;

class SettingsButtonClickListener implements View.OnClickListener {
    final MainMenuDialog dialog;
    
    SettingsButtonClickListener(final MainMenuDialog dialog) {
      this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View cancelButton) {
      MainMenuDialog.setMenuMode(this.dialog, ChannelMode.eSettings);
      this.dialog.loading = true;
      this.dialog.cancel();
    }
  }
