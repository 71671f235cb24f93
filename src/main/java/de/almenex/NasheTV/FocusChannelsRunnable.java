package de.almenex.NasheTV;

/**
 * Runnable that moves focus back to the activity's VOD grid.
 */
class FocusChannelsRunnable implements Runnable {

	final VodGridFocusPoster owner;
	
	FocusChannelsRunnable(VodGridFocusPoster owner) {
		
		this.owner = owner;
		
	}
	
	@Override
	public void run() {
		ChannelsActivity.accessVodGrid(owner.activity).requestFocus();
	}

}
