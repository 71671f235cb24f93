package de.almenex.NasheTV;

import android.content.DialogInterface;

class ChannelsCancelListener2 implements android.content.DialogInterface.OnClickListener {
  final ChannelsActivity activity;
  
  ChannelsCancelListener2(ChannelsActivity activity) {
    super();
    this.activity = activity; 
  }
  
  public void onClick(DialogInterface dialog, int which) {
  }
};
