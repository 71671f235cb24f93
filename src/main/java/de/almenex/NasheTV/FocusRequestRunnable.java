package de.almenex.NasheTV;

class FocusRequestRunnable implements Runnable {
	final ChannelsPostRunnable2 holder;
	FocusRequestRunnable(ChannelsPostRunnable2 holder) {
		this.holder = holder;
	}
	
	public void run() {
		ChannelsActivity.accessVodGenresList(holder.activity).requestFocus();
	}

}
