package de.almenex.NasheTV;

import android.content.DialogInterface;

class ChannelsDismissListener implements android.content.DialogInterface.OnClickListener {
  final ChannelsActivity activity;
  
  ChannelsDismissListener(ChannelsActivity activity) {
    super(); 
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which) {
  }
};
