package de.almenex.NasheTV;

import android.view.View;

class InformationCloseListener implements View.OnClickListener {

	final ChannelActivityHolder owner;

	InformationCloseListener(ChannelActivityHolder owner) {
		
		this.owner = owner;
		
	}
	
	@Override
	public void onClick(View v) {
		
		// The mode and loading flag are set before cancel(), so cancel handling sees them.
		ChannelActivityHolder.setMenuMode(owner, ChannelMode.eInformation);
		
		owner.loading = true;
		
		owner.cancel();
		
	}

}
