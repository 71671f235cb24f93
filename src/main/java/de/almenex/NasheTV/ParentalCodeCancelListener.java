/*
 * Dialog button listener with an empty onClick, so the button press changes no ChannelsActivity
 * state.
 */
package de.almenex.NasheTV;

import android.content.DialogInterface;

class ParentalCodeCancelListener implements android.content.DialogInterface.OnClickListener {
  final ChannelsActivity activity;
  
  ParentalCodeCancelListener(ChannelsActivity activity) {
    super();
    this.activity = activity; 
  }
  
  public void onClick(DialogInterface dialog, int which) {
  }
};
