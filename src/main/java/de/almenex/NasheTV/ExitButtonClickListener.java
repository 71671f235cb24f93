/*
 * Exit button handler: sets the menu mode to eExit and marks the dialog loading before cancelling
 * it, so both are set when cancel handling runs.
 */
package de.almenex.NasheTV;

import android.view.View;

class ExitButtonClickListener implements View.OnClickListener {
	final MainMenuDialog dialog;

	ExitButtonClickListener(final MainMenuDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		MainMenuDialog.setMenuMode(dialog, ChannelMode.eExit);
		dialog.loading = true;
		dialog.cancel();
	}
}
