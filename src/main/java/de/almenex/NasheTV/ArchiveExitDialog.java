/*
 * Exit confirmation dialog whose confirm action finishes the given ArchiveActivity; button
 * handling is inherited from ExitDialog.
 */
package de.almenex.NasheTV;

import android.content.Context;

class ArchiveExitDialog extends ExitDialog {

    final ArchiveActivity activity;

    ArchiveExitDialog(ArchiveActivity activity0, Context context, int message) {
        super(context, message);
        this.activity = activity0;
    }

    public void onConfirm() {
        this.activity.finish();
    }
}
