/*
 * When a channel in ArchiveActivity's channels gallery is tapped, looks up the item at that
 * position and hands it to owner.switchChannel. The gallery's adapter must hold Channel items, or
 * the cast throws.
 */
package de.almenex.NasheTV;

import android.view.View;
import android.widget.AdapterView;

import de.almenex.NasheTV.base.Channel;

class ArchiveChannelClickListener implements AdapterView.OnItemClickListener {

	final ArchiveActivity owner;
	
	ArchiveChannelClickListener(ArchiveActivity owner) {
		
		this.owner = owner;
		
	}
	
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    	
    	// The item comes from the gallery's adapter at this position; a null item is ignored.
    	Channel c = (Channel)ArchiveActivity.getChannelsGallery(owner).getAdapter().getItem(position);
    	
		if (c != null)
		{
			owner.switchChannel(c);
		}
		
    }
    
}
