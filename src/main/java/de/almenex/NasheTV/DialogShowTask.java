/*
 * Runnable that shows the given alert dialog when run, for example after being posted to a
 * handler; it only stores the owner listener.
 */
package de.almenex.NasheTV;

import android.app.AlertDialog;

class DialogShowTask implements Runnable {

	final ProtectedVideoCancelListener owner;

	final AlertDialog dialog;


	DialogShowTask(final ProtectedVideoCancelListener owner, final AlertDialog dialog) {
		super();
		this.owner = owner;
		this.dialog = dialog;
	}


	@Override
	public void run() {
		dialog.show();
	}

}
