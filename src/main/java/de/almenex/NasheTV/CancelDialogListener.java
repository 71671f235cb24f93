/*
 * Runs the main-menu choice once the menu dialog is cancelled: if the dialog reports isLoading,
 * its menu mode is mapped through ActionSwitchMap.actions to a switch of view mode, the VOD
 * screen, settings, an exit confirmation or an about dialog.
 */
package de.almenex.NasheTV;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextThemeWrapper;

class CancelDialogListener implements DialogInterface.OnCancelListener {

	final ChannelsActivity owner;

	final ContextThemeWrapper wrapper;

	CancelDialogListener(ChannelsActivity owner, ContextThemeWrapper wrapper) {

		this.owner = owner;
		this.wrapper = wrapper;

	}

	@Override
	public void onCancel(DialogInterface dialog) {

		if (ChannelsActivity.accessMainMenuDialog(owner).isLoading()) 
		{
			// The mode's ordinal indexes the lookup table; a table entry that matches no case does
			// nothing.
			switch (ActionSwitchMap.actions[ChannelsActivity.accessMainMenuDialog(owner).getMenuMode().ordinal()])
			{
			case 1:

				// Case 1 changes mode only when the current view mode is 3000.
				if (ChannelsActivity.accessViewMode(owner) == 3000)
				{
					ChannelsActivity.accessSwitchToMode(owner, 5671);
				}

			break;

			case 2:

				owner.showVodMode();

				break;

			case 3:

				Intent settingsActivity = new Intent(owner, Settings.class);
				// Request code 100 comes back to the activity with the Settings result.
				owner.startActivityForResult(settingsActivity, 100);

				break;

			case 4:

				new FinishDialog(this, owner, R.string.exit).show();

				break;

			case 5:

				new HostAboutDialog(this, wrapper).show();

				break;

			}	
		}
	}
}
