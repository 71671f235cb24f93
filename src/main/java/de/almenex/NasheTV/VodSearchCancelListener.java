/*
 * Dialog button listener kept with a ChannelsActivity; its onClick runs no code, so the button
 * only closes the dialog.
 */
package de.almenex.NasheTV;

import android.content.DialogInterface;

class VodSearchCancelListener implements android.content.DialogInterface.OnClickListener {
  final ChannelsActivity activity;
  
  VodSearchCancelListener(ChannelsActivity activity) {
    super(); 
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which) {
  }
};
