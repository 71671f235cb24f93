/*
 * Long-press handler that opens the ArchiveActivity date picker by calling showDatePicker on its
 * owner.
 */
package de.almenex.NasheTV;

import android.view.View;

class ArchiveNextDayLongClickListener implements View.OnLongClickListener {

	final ArchiveActivity owner;
	
	ArchiveNextDayLongClickListener(ArchiveActivity owner) {
		
		this.owner = owner;
		
	}
	
	@Override
	public boolean onLongClick(View v) {
		
    	owner.showDatePicker();
    	
    	// Returning true consumes the long click, so no normal click follows it.
    	return true;
    	
	}

}
