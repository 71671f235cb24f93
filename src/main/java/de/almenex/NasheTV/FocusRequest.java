/*
 * Runnable that gives focus to the given text input when run; it only stores the activity.
 */
package de.almenex.NasheTV;

import android.widget.EditText;

class FocusRequest implements Runnable {

	final ChannelsActivity activity;

	final EditText input;


	FocusRequest(final ChannelsActivity activity, final EditText input) {
		super();
		this.activity = activity;
		this.input = input;
	}


	@Override
	public void run() {
		input.requestFocus();
	}

}
