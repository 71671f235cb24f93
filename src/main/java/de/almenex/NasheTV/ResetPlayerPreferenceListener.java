/*
 * Settings click handler that clears the saved default player through AppState and confirms with a
 * long toast.
 */
package de.almenex.NasheTV;

import android.preference.Preference;
import android.widget.Toast;

class ResetPlayerPreferenceListener implements Preference.OnPreferenceClickListener {

	final Settings owner;
	
	ResetPlayerPreferenceListener(Settings owner) {
		
		this.owner = owner;
		
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		
		// reset the default player
		AppState.clearServerInfo(owner);

		// notify user 
		Toast.makeText(owner, owner.getResources().getString(R.string.default_player_reset), Toast.LENGTH_LONG).show();

		// Returning true marks the click as handled, so the preference's default click processing
		// does not run.
		return true;
		
	}

}
