/*
 * Dialog button listener that does nothing on click; it only holds the UpdateDialogTask it was
 * created for.
 */
package de.almenex.NasheTV;

import android.content.DialogInterface;

class DialogNoopListener implements DialogInterface.OnClickListener {

    final UpdateDialogTask owner;

    DialogNoopListener(UpdateDialogTask updateDialogTask) {
        this.owner = updateDialogTask;
    }

    public void onClick(DialogInterface arg0, int arg1) {
    }
}
