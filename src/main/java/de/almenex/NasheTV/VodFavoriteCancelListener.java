/*
 * Button listener kept with a ChannelsActivity; its onClick runs no code, so the button only
 * closes the dialog.
 */
package de.almenex.NasheTV;

import android.content.DialogInterface;

class VodFavoriteCancelListener implements DialogInterface.OnClickListener {

    final ChannelsActivity activity;

    VodFavoriteCancelListener(ChannelsActivity activity0) {
        this.activity = activity0;
    }

    public void onClick(DialogInterface arg0, int arg1) {
    }
}
