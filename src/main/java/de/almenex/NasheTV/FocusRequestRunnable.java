/*
 * Gives input focus to the VOD genres list of the holder's activity when run.
 */
package de.almenex.NasheTV;

class FocusRequestRunnable implements Runnable {
	final VodGenresFocusPoster holder;
	FocusRequestRunnable(VodGenresFocusPoster holder) {
		this.holder = holder;
	}
	
	public void run() {
		ChannelsActivity.accessVodGenresList(holder.activity).requestFocus();
	}

}
