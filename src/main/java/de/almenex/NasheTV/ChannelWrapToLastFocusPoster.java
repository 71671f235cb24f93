/*
 * When run, posts a FocusRequestTask built with this poster to the ChannelsActivity handler.
 */
package de.almenex.NasheTV;

class ChannelWrapToLastFocusPoster implements Runnable {
	final ChannelsActivity activity;

	ChannelWrapToLastFocusPoster(ChannelsActivity mainActivity) {
		activity = mainActivity;
	}

	public void run() {
		ChannelsActivity.accessHandler(activity).post(
				new FocusRequestTask(this));
	}
}
