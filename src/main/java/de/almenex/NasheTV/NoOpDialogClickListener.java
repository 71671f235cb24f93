/*
 * Button listener that does nothing; the parental code prompt uses it for its cancel button, so
 * pressing that button only closes the prompt.
 */
package de.almenex.NasheTV;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {

	final ProtectedVideoCancelListener owner;
	
	NoOpDialogClickListener(ProtectedVideoCancelListener owner) {
		
		this.owner = owner;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
