package de.almenex.NasheTV;

class ArchiveScrollTask implements Runnable {

	final ArchiveActivity activity;


	ArchiveScrollTask(final ArchiveActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public void run() {
		ArchiveActivity.getHandler(activity).post(new ArchiveFocusRunnable2(this));
	}

}
