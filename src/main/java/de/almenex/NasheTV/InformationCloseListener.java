package de.almenex.NasheTV;

import android.view.View;

class InformationCloseListener implements View.OnClickListener {

	final MainMenuDialog owner;

	InformationCloseListener(MainMenuDialog owner) {
		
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
