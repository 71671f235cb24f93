package de.almenex.NasheTV;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class ChannelNumberKeyListener implements View.OnKeyListener {
	final ChannelsActivity activity;

	final EditText input;
	final AlertDialog dialog;

	ChannelNumberKeyListener(ChannelsActivity mainActivity, EditText input, AlertDialog dialog) {
		activity = mainActivity;

		this.input = input;
		this.dialog = dialog;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// left/right step the channel number
		if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
				|| (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				// it's a key up event. if we don't check for the key up event,
				// this will be called twice for each keypress
				if (!event.isCanceled())
				{
					// We got what we were looking for, do an action
					String val = input.getText().toString().trim();

					long newval = -1;

					try {
						newval = Long.valueOf(val);
					} catch (NumberFormatException e) {
					}

					if (newval != -1) {
						if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
							newval = (newval + 1 <= 999) ? (newval + 1)
									: (AppState.singleItem == 0 ? 999 : 998);
						} else {
							--newval;
							if (newval < 1) {
								newval = 1;
							}
						}
						input.setText(String.valueOf(newval));
					}

				}
			}
		}
		if ((keyCode == KeyEvent.KEYCODE_ENTER)
				|| (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				// it's a key up event. if we don't check for the key up event,
				// this will be called twice for each keypress
				if (!event.isCanceled())
				{
					// We got what we were looking for, do an action
					String val = input.getText().toString().trim();

					long newval = -1;

					try {
						newval = Long.valueOf(val);
					} catch (NumberFormatException e) {
					}

					ChannelsActivity.accessOpenChannelById(activity, newval);
					dialog.dismiss();

					return true;
				}
			}
		}

		return false;
	}
}
