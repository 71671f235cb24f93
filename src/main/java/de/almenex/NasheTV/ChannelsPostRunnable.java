package de.almenex.NasheTV;

class ChannelsPostRunnable implements Runnable {
	final ChannelsActivity activity;

	ChannelsPostRunnable(ChannelsActivity mainActivity) {
		activity = mainActivity;
	}

	public void run() {
		ChannelsActivity.accessHandler(activity).post(
				new FocusChannelsRunnable(this));
	}
}
