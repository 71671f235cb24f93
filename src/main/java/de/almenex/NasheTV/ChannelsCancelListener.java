package de.almenex.NasheTV;

import android.content.DialogInterface;

class ChannelsCancelListener implements DialogInterface.OnCancelListener
{
    final ChannelsActivity activity;

    ChannelsCancelListener(ChannelsActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
    }
}
