/*
 * Runnable that moves input focus to the channel list of the activity held by its
 * ChannelWrapToLastFocusPoster.
 */
package de.almenex.NasheTV;

class FocusRequestTask implements Runnable {

    final ChannelWrapToLastFocusPoster owner;

    FocusRequestTask(ChannelWrapToLastFocusPoster owner0) {
        this.owner = owner0;
    }

    public void run() {
        ChannelsActivity.accessChannelsList(owner.activity).requestFocus();
    }
}
