package de.almenex.NasheTV;

class ChannelInputDialog extends PlayerChooserDialog {
  final ChannelsActivity activity;
  final boolean autoClose;
  
  ChannelInputDialog(ChannelsActivity activity, android.content.Context context, java.lang.String title, boolean autoClose) {
    super(context, title);
    this.activity = activity;
    this.autoClose = autoClose;
  }

  public void onPlayerSelected(String title) {
    de.almenex.NasheTV.ChannelsActivity.accessStartPlayback(this.activity, title, this.autoClose);
  }

  public void onClick(android.content.DialogInterface dialog, int whichButton) {
  }
}
