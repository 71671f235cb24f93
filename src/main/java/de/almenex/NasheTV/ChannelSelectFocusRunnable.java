/*
 * Requests focus on the channels list of the activity held by its ChannelSelectFocusPoster owner.
 */
package de.almenex.NasheTV;

class ChannelSelectFocusRunnable implements Runnable {
    final ChannelSelectFocusPoster owner;

    ChannelSelectFocusRunnable(ChannelSelectFocusPoster owner) {
        this.owner = owner;
    }

    public void run() {
        ChannelsActivity.accessChannelsList(owner.activity).requestFocus();
    }
}
