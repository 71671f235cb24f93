package de.almenex.NasheTV;

/**
 * Runnable that moves focus back to the activity's channel list.
 */
class FocusChannelsRunnable implements Runnable {

	final ChannelHolder owner;
	
	FocusChannelsRunnable(ChannelHolder owner) {
		
		this.owner = owner;
		
	}
	
	@Override
	public void run() {
		ChannelsActivity.getChannelList(owner.activity).requestFocus();
	}

}
