/*
 * Handles keys for the groups dialog's list on key-down only: centre or Enter switches to group
 * mode and commits the highlighted group, while Left or Menu clears the selection, switches to
 * main-menu mode and cancels the dialog.
 */
package de.almenex.NasheTV;

import android.view.KeyEvent;
import android.view.View;

import de.almenex.NasheTV.base.ChannelGroup;

class ArrowKeyMenuListener implements View.OnKeyListener {

	final GroupsDialog owner;
	
	ArrowKeyMenuListener(GroupsDialog owner) {
		
		this.owner = owner;
		
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		
		if (event.getAction() == KeyEvent.ACTION_DOWN)
    	{
    		switch (keyCode)
    		{
	    		case KeyEvent.KEYCODE_DPAD_CENTER:
	    		case KeyEvent.KEYCODE_ENTER:
	    			
	    			GroupsDialog.setGroupMode(owner, GroupType.eGroups);
	    			
	    			// getSelectedItem can be null when nothing is highlighted; group mode is still
	    			// set, but the previous selection stays.
	    			ChannelGroup g = (ChannelGroup)GroupsDialog.getGroupList(owner).getSelectedItem();
	    			
	    			if (g != null)
	    			{
	    				GroupsDialog.setSelectedGroup(owner, g);
	    			}
	    			
	    			break;
    			
	    		case KeyEvent.KEYCODE_DPAD_LEFT:
	    		case KeyEvent.KEYCODE_MENU:
	    			
	    			GroupsDialog.setGroupMode(owner, GroupType.eShowMainMenu);
	    			
	    			GroupsDialog.setSelectedGroup(owner, null);
	    			
	    			// busy is raised before cancel(), so cancel handling already sees it set.
	    			owner.busy = true;
	    			
	    			owner.cancel();
	    			
	    			break;
	    			
    			default:
    				
    				return false;
    			
    		}
    	}
    	
    	// Handled keys also return false, so the view's default key handling still runs after
    	// this.
    	return false;
    	
	}
	
}
