/*
 * On confirm, looks up a channel by the field's trimmed text and, if one is found, selects it by
 * its number. When nothing matches, nothing happens.
 */
package de.almenex.NasheTV;

import android.content.DialogInterface;
import android.widget.EditText;

import de.almenex.NasheTV.base.Channel;

class ChannelSearchConfirmListener implements DialogInterface.OnClickListener {
	final ChannelsActivity activity;
	final EditText text;

	ChannelSearchConfirmListener(ChannelsActivity activity, EditText text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String str = text.getText().toString().trim();
		Channel c = activity.findChannelByName(str);
		if (c != null) {
			ChannelsActivity.accessSelectChannelById(activity, c.getNumber());
		}
	}
}
