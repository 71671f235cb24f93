/*
 * Gives input focus to the program list of the ArchiveActivity held by the
 * ArchiveWrapToLastFocusPoster passed in.
 */
package de.almenex.NasheTV;

class ArchiveFocusRunnable implements Runnable {
	@Override
	public void run() {
		ArchiveActivity.getProgramList(host.activity).requestFocus();
	}

	final ArchiveWrapToLastFocusPoster host;

	ArchiveFocusRunnable(ArchiveWrapToLastFocusPoster host) {
		this.host = host;
	}
}
