package de.almenex.NasheTV;

class ChannelsPostTask implements Runnable {

    final ChannelsActivity activity;

    ChannelsPostTask(ChannelsActivity activity0) {
        this.activity = activity0;
    }

    public void run() {
        ChannelsActivity.accessHandler(this.activity).post(new ChannelFocusRunnable(this));
    }
}
