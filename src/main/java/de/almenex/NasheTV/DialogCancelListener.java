package de.almenex.NasheTV;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
	final MainMenuDialog dialog;

	DialogCancelListener(final MainMenuDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		MainMenuDialog.setMenuMode(dialog, ChannelMode.eExit);
		dialog.loading = true;
		dialog.cancel();
	}
}
