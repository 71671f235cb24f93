package de.almenex.NasheTV;

import android.content.DialogInterface;

class ChannelsDialogNoopListener implements DialogInterface.OnClickListener {

    final ChannelsActivity activity;

    ChannelsDialogNoopListener(ChannelsActivity activity0) {
        this.activity = activity0;
    }

    public void onClick(DialogInterface arg0, int arg1) {
    }
}
