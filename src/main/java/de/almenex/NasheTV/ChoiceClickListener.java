/*
 * Handles a tap in the player chooser: it saves the chosen entry's package, activity and title
 * through AppState, tells the owner a player was picked, and closes the dialog.
 */
package de.almenex.NasheTV;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {

	final PlayerChooserDialog owner;
	
	final PlayerEntry[] choices;
	
	ChoiceClickListener(PlayerChooserDialog owner, PlayerEntry c[]) {
		
		this.owner = owner;
		choices = c;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// which is the tapped row and indexes choices directly, so the array order must match the
		// dialog's item order.
		AppState.saveServerInfo(PlayerChooserDialog.contextOf(owner), choices[which].packageName, choices[which].activityName, choices[which].title);
		
		owner.onPlayerSelected(PlayerChooserDialog.labelOf(owner));

		dialog.dismiss();
		
	}

}
