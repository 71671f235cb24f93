/*
 * Preference listener that sets the voice-key-changed flag on Settings whenever a chosen value
 * differs from the one passed to its constructor.
 */
package de.almenex.NasheTV;

import android.preference.Preference;

class VoiceKeyChangeListener implements Preference.OnPreferenceChangeListener {

	final Settings owner;
	
	final String originalValue;
	
	VoiceKeyChangeListener(Settings owner, String originalValue) {
		
		this.owner = owner;
		this.originalValue = originalValue;
		
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		
		// toString() makes the comparison by text, whatever type the preference hands in.
		String nv = newValue.toString();

		// Compared with the value from construction, so changing the value and then changing it
		// back leaves the flag set.
		if (!nv.equals(originalValue))
		{
			Settings.setVoiceKeyChanged(owner, true);
		}

		// Always true, so the new value is always stored.
		return true;
		
	}

}
