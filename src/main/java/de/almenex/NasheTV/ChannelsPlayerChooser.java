/*
 * Player chooser for the channels screen. The selected player name goes to
 * ChannelsActivity.accessStartPlayback with the flag true, and the dialog's own button handler is
 * empty.
 */
package de.almenex.NasheTV;

import android.content.Context;
import android.content.DialogInterface;

class ChannelsPlayerChooser extends PlayerChooserDialog {

	final ChannelsActivity activity;

	ChannelsPlayerChooser(ChannelsActivity activity, Context context,
			String label) {
		super(context, label);
		this.activity = activity;
	}

	@Override
	public void onPlayerSelected(String itemName) {
		ChannelsActivity.accessStartPlayback(activity, itemName, true);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
