/*
 * Handles cancellation of the channel list dialog, but only while that dialog reports itself busy.
 * In group mode it switches to the selected group; in main-menu mode it reopens the main menu.
 */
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

		if (ChannelsActivity.accessChannelListDialog(activity).isBusy()) {
			switch (ChannelsActivity.accessChannelListDialog(activity).getGroupMode()) {
			case eGroups:
				ChannelGroup group = ChannelsActivity.accessChannelListDialog(activity).getSelectedGroup();
				// If no group is selected, the mode is left unchanged.
				if (group != null) {
					ChannelsActivity.accessSwitchToMode(activity, group.getNumber());
				}
				// With a nonzero AppState.flag, group mode also shows the main menu after the
				// switch.
				if (AppState.flag != 0) {
					activity.showMainMenuDialog();
				}
				break;
			case eShowMainMenu:
				activity.showMainMenuDialog();
				break;
			default:
				// nothing
				break;
			}
		}

	}

}
