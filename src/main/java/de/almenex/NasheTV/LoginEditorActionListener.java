package de.almenex.NasheTV;

import android.view.KeyEvent;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {

	final LoginActivity activity;


	LoginEditorActionListener(final LoginActivity activity) {
		super();
		this.activity = activity;
  }


	@Override
	public boolean onEditorAction(final TextView view, final int action, final KeyEvent content) {
		// only a plain Enter key press counts as an action
		return !(content == null || action != 0 || content.getKeyCode() != KeyEvent.KEYCODE_ENTER);
	}

}
