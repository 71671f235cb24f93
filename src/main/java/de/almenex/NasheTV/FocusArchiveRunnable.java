/*
 * Posted task that gives focus to the archive activity's program list, reached through the poster
 * that created it.
 */
package de.almenex.NasheTV;

class FocusArchiveRunnable implements Runnable {
	
	final ArchiveWrapToFirstFocusPoster owner;
	
	FocusArchiveRunnable(ArchiveWrapToFirstFocusPoster owner) {
		
		this.owner = owner;
		
	}
	
	@Override
	public void run() {
		
		ArchiveActivity.getProgramList(owner.activity).requestFocus();
		
	}
	
}
