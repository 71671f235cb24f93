/*
 * When run, gives input focus to the channel list of the poster's activity.
 */
package de.almenex.NasheTV;

class ChannelsFocusRunnable implements Runnable {
    final ChannelWrapToFirstFocusPoster owner;

    ChannelsFocusRunnable(ChannelWrapToFirstFocusPoster owner) {
        this.owner = owner;
    }

    public void run() {
        ChannelsActivity.accessChannelsList(owner.activity).requestFocus();
    }
}
