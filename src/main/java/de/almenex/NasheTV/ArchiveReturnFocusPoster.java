/*
 * When run, posts an ArchiveReturnFocusRunnable to the handler that ArchiveActivity.getHandler
 * returns, which defers the program list focus request.
 */
package de.almenex.NasheTV;

class ArchiveReturnFocusPoster implements Runnable {

	final ArchiveActivity activity;


	ArchiveReturnFocusPoster(final ArchiveActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public void run() {
		ArchiveActivity.getHandler(activity).post(new ArchiveReturnFocusRunnable(this));
	}

}
