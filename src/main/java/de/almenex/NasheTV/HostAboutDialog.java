/*
 * An About dialog that also keeps a reference to the CancelDialogListener that created it.
 */
package de.almenex.NasheTV;

import android.content.Context;

class HostAboutDialog extends AboutDialog {
	final CancelDialogListener host;

	HostAboutDialog(CancelDialogListener host, Context context) {
		super(context);
		this.host = host;
	}
}
