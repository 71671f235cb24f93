/*
 * Player chooser dialog that, once a player is picked, starts playback in the ChannelsActivity
 * with that choice and the protocolUrl flag fixed at construction; button clicks do nothing.
 */
package de.almenex.NasheTV;

class UrlPlayerChooser extends PlayerChooserDialog {
  final ChannelsActivity activity;
  final boolean protocolUrl;
  
  UrlPlayerChooser(ChannelsActivity activity, android.content.Context context, java.lang.String title, boolean protocolUrl) {
    super(context, title);
    this.activity = activity;
    this.protocolUrl = protocolUrl;
  }

  public void onPlayerSelected(String title) {
    de.almenex.NasheTV.ChannelsActivity.accessStartPlayback(this.activity, title, this.protocolUrl);
  }

  public void onClick(android.content.DialogInterface dialog, int whichButton) {
  }
}
