/*
 * Exit dialog whose confirmation switches the ChannelsActivity to mode 5671; the context and int
 * pass unchanged to ExitDialog.
 */
package de.almenex.NasheTV;

import android.content.Context;

class VodLeaveDialog extends ExitDialog {
	final ChannelsActivity activity;

	VodLeaveDialog(final ChannelsActivity a, final Context context,
			final int i) {
		super(context, i);
		activity = a;
	}

	@Override
	public void onConfirm() {
		ChannelsActivity.accessSwitchToMode(activity, 5671);
	}
}
