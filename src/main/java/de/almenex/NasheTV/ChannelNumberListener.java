/*
 * Opens the channel whose number the user typed when the dialog button is clicked.
 */
package de.almenex.NasheTV;

import android.content.DialogInterface;
import android.widget.EditText;

class ChannelNumberListener implements DialogInterface.OnClickListener {
    final ChannelsActivity activity;
    final EditText input;

    ChannelNumberListener(ChannelsActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    public void onClick(DialogInterface dialog, int which) {
        String channelNumber = input.getText().toString().trim();
        long number;
        try {
            // Blank or non-numeric input such as "12a" yields -1, which is still passed to the
            // activity.
            number = Long.valueOf(channelNumber);
        } catch (NumberFormatException e) {
            number = -1;
        }
        ChannelsActivity.accessOpenChannelById(activity, number);
    }
}
