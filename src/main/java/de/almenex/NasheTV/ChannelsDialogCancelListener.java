package de.almenex.NasheTV;

import android.content.DialogInterface;

import de.almenex.NasheTV.base.ChannelGroup;

class ChannelsDialogCancelListener implements DialogInterface.OnCancelListener {

	final ChannelsActivity activity;


	ChannelsDialogCancelListener(final ChannelsActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public void onCancel(final DialogInterface dialog) {

		if (ChannelsActivity.getGroupSelection(activity).hasGroup()) {
			switch (ChannelsActivity.getGroupSelection(activity).getType()) {
			case default2:
				ChannelGroup group = ChannelsActivity.getGroupSelection(activity).getGroup();
				if (group != null) {
					ChannelsActivity.selectGroupNumber(activity, group.getNumber());
				}
				if (AppUtils.flag != 0) {
					activity.showSpeechDialog();
				}
				break;
			case default3:
				activity.showSpeechDialog();
				break;
			default:
				// nothing
				break;
			}
		}

	}

}
