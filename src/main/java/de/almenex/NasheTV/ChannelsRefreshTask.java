package de.almenex.NasheTV;

class ChannelsRefreshTask implements Runnable {

    final ChannelsActivity activity;

    ChannelsRefreshTask(ChannelsActivity activity0) {
        this.activity = activity0;
    }

    public void run() {
        ChannelsActivity.accessHandler(this.activity).post(new ChannelsFocusRunnable(this));
    }
}
