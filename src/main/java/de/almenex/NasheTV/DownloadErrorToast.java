/*
 * Runnable that shows a long toast with the download error text, using the activity of the owning
 * download task.
 */
package de.almenex.NasheTV;

import android.widget.Toast;

class DownloadErrorToast implements Runnable {

	final ApkDownloadTask owner;


	DownloadErrorToast(final ApkDownloadTask owner) {
		super();
		this.owner = owner;
	}


	@Override
	public void run() {
		// The text is looked up in that activity's resources at run time.
		Toast.makeText(owner.activity, owner.activity.getResources().getString(R.string.download_error), Toast.LENGTH_LONG).show();
	}

}
