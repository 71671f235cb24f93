/*
 * Dialog button handler that runs Settings.callApplyKeycode on its Settings instance. It does not
 * check the dialog or the button index.
 */
package de.almenex.NasheTV;

import android.content.DialogInterface;

class ApplyKeycodeClickListener implements DialogInterface.OnClickListener {

	final Settings settings;


	ApplyKeycodeClickListener(final Settings settings) {
		super();
		this.settings = settings;
	}


	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		Settings.callApplyKeycode(settings);
	}

}
