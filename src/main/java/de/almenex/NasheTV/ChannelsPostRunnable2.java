package de.almenex.NasheTV;

class ChannelsPostRunnable2 implements Runnable {
    final ChannelsActivity activity;

    ChannelsPostRunnable2(ChannelsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        ChannelsActivity.accessHandler(activity).post(new FocusRequestRunnable(this));
    }
}
