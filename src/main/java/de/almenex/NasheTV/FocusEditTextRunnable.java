/*
 * Delayed task that requests focus for one EditText; ProtectedVideoCancelListener posts it 300 ms
 * after building the parental code prompt.
 */
package de.almenex.NasheTV;

import android.widget.EditText;

class FocusEditTextRunnable implements Runnable {

	final ProtectedVideoCancelListener owner;
	
	final EditText field;
	
	FocusEditTextRunnable(ProtectedVideoCancelListener owner, EditText field) {
		
		this.owner = owner;
		this.field = field;
		
	}
	
	@Override
	public void run() {
		
		field.requestFocus();
		
	}

}
