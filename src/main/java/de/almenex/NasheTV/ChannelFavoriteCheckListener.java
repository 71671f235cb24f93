/*
 * Checked-change listener with an empty body, so toggling the box triggers no action in the
 * ChannelsActivity it holds.
 */
package de.almenex.NasheTV;

import android.widget.CompoundButton;

class ChannelFavoriteCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ChannelsActivity activity;

    ChannelFavoriteCheckListener(ChannelsActivity activity0) {
        this.activity = activity0;
    }

    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
    }
}
