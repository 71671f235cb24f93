/*
 * Player chooser for the archive screen. The selected player name is handed to
 * ArchiveActivity.openUrlOf, and the dialog's own button handler does nothing.
 */
package de.almenex.NasheTV;

import android.content.Context;
import android.content.DialogInterface;

class ArchivePlayerChooser extends PlayerChooserDialog {

	final ArchiveActivity activity;

	ArchivePlayerChooser(ArchiveActivity activity, Context context,
			String label) {
		super(context, label);
		this.activity = activity;
	}

	@Override
	public void onPlayerSelected(String itemName) {
		ArchiveActivity.openUrlOf(activity, itemName);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
