package de.almenex.NasheTV;

class ChannelsRefreshTask2 implements Runnable {
  final ChannelsActivity activity;
  
  ChannelsRefreshTask2(ChannelsActivity activity) {
    super(); 
    this.activity = activity;
  }
  
  public void run() {
    de.almenex.NasheTV.ChannelsActivity.accessHandler(this.activity).post(new ChannelsFocusRunnable2(this));
  }
};
