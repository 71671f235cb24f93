/*
 * Cancel listener for a dialog of a ChannelsActivity; onCancel runs no code, so cancelling only
 * closes the dialog.
 */
package de.almenex.NasheTV;

import android.content.DialogInterface;

class SpeechDialogCancelListener implements DialogInterface.OnCancelListener
{
    final ChannelsActivity activity;

    SpeechDialogCancelListener(ChannelsActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
    }
}
