/*
 * When run, posts a new ChannelFocusRunnable built with this poster to the handler that
 * ChannelsActivity.accessHandler returns.
 */
package de.almenex.NasheTV;

class ChannelReturnFocusPoster implements Runnable {

    final ChannelsActivity activity;

    ChannelReturnFocusPoster(ChannelsActivity activity0) {
        this.activity = activity0;
    }

    public void run() {
        ChannelsActivity.accessHandler(this.activity).post(new ChannelFocusRunnable(this));
    }
}
