package de.almenex.NasheTV;

import android.widget.CompoundButton;

class ChannelsCheckChangeNoop implements CompoundButton.OnCheckedChangeListener {

    final ChannelsActivity activity;

    ChannelsCheckChangeNoop(ChannelsActivity activity0) {
        this.activity = activity0;
    }

    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
    }
}
