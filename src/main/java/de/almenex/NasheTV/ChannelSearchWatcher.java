/*
 * Live preview for channel search. After each edit, the label is cleared and then set to the name
 * of the channel matching the trimmed field text, so it stays blank when nothing matches.
 */
package de.almenex.NasheTV;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import de.almenex.NasheTV.base.Channel;

class ChannelSearchWatcher implements TextWatcher {
	final ChannelsActivity activity;
	final TextView view;
	final EditText text;

	ChannelSearchWatcher(ChannelsActivity activity, TextView view,
			EditText text) {
		this.activity = activity;
		this.view = view;
		this.text = text;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Clearing first ensures that no stale name remains once a match is lost.
		view.setText("");
		String str = text.getText().toString().trim();
		Channel c = activity.findChannelByName(str);
		if (c != null)
			view.setText(c.getName());
	}

	/**
	 * Only afterTextChanged does any work; this callback and onTextChanged are empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
