/*
 * Confirmation dialog whose onConfirm passes the fixed value 5671 to
 * ChannelsActivity.accessSwitchToMode.
 */
package de.almenex.NasheTV;

import android.content.Context;

class RadioLeaveDialog extends ExitDialog {
	final ChannelsActivity activity;

	RadioLeaveDialog(ChannelsActivity channelsActivity,
			Context context, int theme) {
		super(context, theme);
		activity = channelsActivity;
	}

	@Override
	public void onConfirm() {
		ChannelsActivity.accessSwitchToMode(this.activity, 5671);
	}
}
