package de.almenex.NasheTV;

class FocusVodGenresRunnable implements Runnable {
	final ChannelsPostRunnable2 holder;
	FocusVodGenresRunnable(ChannelsPostRunnable2 holder) {
		this.holder = holder;
	}
	
	public void run() {
		ChannelsActivity.accessVodGenresList(holder.activity).requestFocus();
	}

}
