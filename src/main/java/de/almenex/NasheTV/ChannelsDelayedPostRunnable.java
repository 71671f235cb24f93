package de.almenex.NasheTV;

class ChannelsDelayedPostRunnable implements Runnable {
	final ChannelsActivity activity;

	ChannelsDelayedPostRunnable(ChannelsActivity mainActivity) {
		activity = mainActivity;
	}

	public void run() {
		ChannelsActivity.accessHandler(activity).post(
				new FocusRequestTask(this));
	}
}
