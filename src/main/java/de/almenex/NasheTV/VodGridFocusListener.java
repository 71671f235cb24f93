/*
 * Focus listener that refreshes the activity's VOD selection whenever the watched view loses
 * focus; gaining focus does nothing.
 */
package de.almenex.NasheTV;

import android.view.View;

class VodGridFocusListener implements View.OnFocusChangeListener {

    final ChannelsActivity activity;

    VodGridFocusListener(ChannelsActivity activity0) {
        this.activity = activity0;
    }

    public void onFocusChange(View channelView, boolean hasFocus) {
        if (!hasFocus) {
            ChannelsActivity.accessRefreshVodSelection(this.activity);
        }
    }
}
