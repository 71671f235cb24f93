package de.almenex.NasheTV;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {

	final SettingsDialogHolder owner;
	
	final ChoiceItem[] choices;
	
	ChoiceClickListener(SettingsDialogHolder owner, ChoiceItem c[]) {
		
		this.owner = owner;
		choices = c;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// which indexes choices directly, so the array order must match the dialog's item order.
		AppState.savePreference(SettingsDialogHolder.getContext(owner), choices[which].packageName, choices[which].activityName, choices[which].title);
		
		owner.onPlayerSelected(SettingsDialogHolder.getLabel(owner));

		dialog.dismiss();
		
	}

}
