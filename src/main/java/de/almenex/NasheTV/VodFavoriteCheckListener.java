/*
 * Check-change listener kept with a ChannelsActivity; toggling runs no code here, so only the
 * button's own checked state changes.
 */
package de.almenex.NasheTV;

import android.widget.CompoundButton;

class VodFavoriteCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ChannelsActivity activity;

    VodFavoriteCheckListener(ChannelsActivity activity0) {
        this.activity = activity0;
    }

    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
    }
}
