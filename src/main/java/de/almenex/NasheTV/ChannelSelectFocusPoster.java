/*
 * When run, posts a ChannelSelectFocusRunnable to the ChannelsActivity handler, so focusing the
 * channel list happens later on that handler's thread.
 */
package de.almenex.NasheTV;

class ChannelSelectFocusPoster implements Runnable {
  final ChannelsActivity activity;
  
  ChannelSelectFocusPoster(ChannelsActivity activity) {
    super(); 
    this.activity = activity;
  }
  
  public void run() {
    de.almenex.NasheTV.ChannelsActivity.accessHandler(this.activity).post(new ChannelSelectFocusRunnable(this));
  }
};
