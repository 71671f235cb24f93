/*
 * Runnable that defers a FocusChannelsRunnable by posting it to the ChannelsActivity's handler.
 */
package de.almenex.NasheTV;

class VodGridFocusPoster implements Runnable {
	final ChannelsActivity activity;

	VodGridFocusPoster(ChannelsActivity mainActivity) {
		activity = mainActivity;
	}

	public void run() {
		ChannelsActivity.accessHandler(activity).post(
				new FocusChannelsRunnable(this));
	}
}
