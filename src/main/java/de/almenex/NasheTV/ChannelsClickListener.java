package de.almenex.NasheTV;

import android.content.DialogInterface;

class ChannelsClickListener implements DialogInterface.OnClickListener
{
    final ChannelsActivity activity;

    ChannelsClickListener(ChannelsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
