/*
 * Editor action listener that holds a login activity and only decides whether an editor action is
 * consumed.
 */
package de.almenex.NasheTV;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {

	final LoginActivity activity;


	LoginEditorActionListener(final LoginActivity activity) {
		super();
		this.activity = activity;
  }


	/**
	 * A soft-keyboard action such as Done comes with a null event, so it yields false and is not
	 * consumed.
	 */
	@Override
	public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
		// only a plain Enter key press counts as an action
		return !(event == null || actionId != EditorInfo.IME_NULL || event.getKeyCode() != KeyEvent.KEYCODE_ENTER);
	}

}
