/*
 * Editor-action listener that consumes only hardware ENTER key events delivered with IME_NULL. It
 * returns false for IME action buttons, for other keys, and for calls with no KeyEvent. The dialog
 * it is built with is kept in holder.
 */
package de.almenex.NasheTV;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Reports ENTER key events that arrive
 * without an IME action as handled
 * 
 */
class EnterKeyEditorListener implements TextView.OnEditorActionListener {
	final PasswordChangeDialog holder;
	
    EnterKeyEditorListener(PasswordChangeDialog dialog) {
		this.holder = dialog;
	}
	@Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;		

        // IME action callbacks can arrive without a KeyEvent; those are left unhandled so default
        // processing continues.
        if (event != null) {
            if (actionId == EditorInfo.IME_NULL
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                handled = true;
            }
        }
		return handled;
	}
}
