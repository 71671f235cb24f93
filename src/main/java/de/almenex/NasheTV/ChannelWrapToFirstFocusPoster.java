/*
 * When run, posts a ChannelsFocusRunnable constructed with this poster to the ChannelsActivity
 * handler, which defers its work to that handler's thread.
 */
package de.almenex.NasheTV;

class ChannelWrapToFirstFocusPoster implements Runnable {

    final ChannelsActivity activity;

    ChannelWrapToFirstFocusPoster(ChannelsActivity activity0) {
        this.activity = activity0;
    }

    public void run() {
        ChannelsActivity.accessHandler(this.activity).post(new ChannelsFocusRunnable(this));
    }
}
