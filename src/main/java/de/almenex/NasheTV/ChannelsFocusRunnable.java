package de.almenex.NasheTV;

class ChannelsFocusRunnable implements Runnable {
    final ChannelsRefreshTask owner;

    ChannelsFocusRunnable(ChannelsRefreshTask owner) {
        this.owner = owner;
    }

    public void run() {
        ChannelsActivity.accessChannelsList(owner.activity).requestFocus();
    }
}
