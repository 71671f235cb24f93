package de.almenex.NasheTV;

class ArchiveFocusRunnable implements Runnable {
	@Override
	public void run() {
		ArchiveActivity.getProgramList(host.activity).requestFocus();
	}

	final ArchivePostRunnable host;

	ArchiveFocusRunnable(ArchivePostRunnable host) {
		this.host = host;
	}
}
