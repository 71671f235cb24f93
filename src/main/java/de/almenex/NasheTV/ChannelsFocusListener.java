package de.almenex.NasheTV;

import android.view.View;

class ChannelsFocusListener implements View.OnFocusChangeListener {

    final ChannelsActivity activity;

    ChannelsFocusListener(ChannelsActivity activity0) {
        this.activity = activity0;
    }

    public void onFocusChange(View channelView, boolean hasFocus) {
        if (!hasFocus) {
            ChannelsActivity.accessRefreshVodSelection(this.activity);
        }
    }
}
