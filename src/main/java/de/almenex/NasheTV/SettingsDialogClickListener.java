package de.almenex.NasheTV;

import android.content.DialogInterface;

class SettingsDialogClickListener implements DialogInterface.OnClickListener {

	final Settings settings;


	SettingsDialogClickListener(final Settings settings) {
		super();
		this.settings = settings;
	}


	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		Settings.callApplyKeycode(settings);
	}

}
