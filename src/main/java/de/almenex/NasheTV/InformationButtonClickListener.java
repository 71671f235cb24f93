/*
 * Information button handler that records eInformation as the chosen menu mode, flags the dialog
 * as loading and cancels it.
 */
package de.almenex.NasheTV;

import android.view.View;

class InformationButtonClickListener implements View.OnClickListener {

	final MainMenuDialog owner;

	InformationButtonClickListener(MainMenuDialog owner) {
		
		this.owner = owner;
		
	}
	
	@Override
	public void onClick(View v) {
		
		// The mode and loading flag are set before cancel(), so cancel handling sees them.
		MainMenuDialog.setMenuMode(owner, ChannelMode.eInformation);
		
		owner.loading = true;
		
		owner.cancel();
		
	}

}
