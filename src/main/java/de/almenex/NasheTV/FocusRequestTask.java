package de.almenex.NasheTV;

class FocusRequestTask implements Runnable {

    final ChannelsDelayedPostRunnable owner;

    FocusRequestTask(ChannelsDelayedPostRunnable owner0) {
        this.owner = owner0;
    }

    public void run() {
        ChannelsActivity.accessChannelsList(owner.activity).requestFocus();
    }
}
