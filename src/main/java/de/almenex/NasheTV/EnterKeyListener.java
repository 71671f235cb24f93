/*
 * Editor-action listener for the password change dialog that consumes a hardware Enter press.
 */
package de.almenex.NasheTV;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EnterKeyListener implements TextView.OnEditorActionListener {

	final PasswordChangeDialog owner;

	EnterKeyListener(PasswordChangeDialog owner) {
		
		this.owner = owner;
		
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
		// A hardware Enter arrives as IME_NULL with a non-null event; returning true consumes it,
		// while IME actions return false and keep default handling.
		if (event != null && actionId == EditorInfo.IME_NULL && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
		{
			return true;
		}
		
		return false;
		
	}

}
