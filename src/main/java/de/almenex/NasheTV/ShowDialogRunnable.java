/*
 * Shows the given AlertDialog when run, so the show call can be posted to run later instead of
 * being made at once.
 */
package de.almenex.NasheTV;

import android.app.AlertDialog;

class ShowDialogRunnable implements Runnable {
    final ChannelsActivity activity;
    final AlertDialog dialog;
    ShowDialogRunnable(final ChannelsActivity activity, final AlertDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
    }
    
    @Override
    public void run() {
      this.dialog.show();
    }
  }
