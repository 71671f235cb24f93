package de.almenex.NasheTV;

class ChannelsFocusRunnable2 implements Runnable {
    final ChannelsRefreshTask2 owner;

    ChannelsFocusRunnable2(ChannelsRefreshTask2 owner) {
        this.owner = owner;
    }

    public void run() {
        ChannelsActivity.accessChannelsList(owner.activity).requestFocus();
    }
}
