/*
 * Dialog button listener whose onClick body is empty, so pressing the button changes no state of
 * the ChannelsActivity it holds.
 */
package de.almenex.NasheTV;

import android.content.DialogInterface;

class ChannelFavoriteCancelListener implements DialogInterface.OnClickListener
{
    final ChannelsActivity activity;

    ChannelFavoriteCancelListener(ChannelsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
