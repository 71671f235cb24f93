/*
 * Dialog button listener that reads the text in the view's password field and compares it with the
 * parent code held by the channels activity's REST client. On a match it asks that client for the
 * stored channel's stream URL, passing the current time in seconds, a true flag and the entered
 * password. Otherwise it shows a long "incorrect password" toast.
 */
package de.almenex.NasheTV;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import de.almenex.NasheTV.base.Channel;

/**
 * Checks the password entered to watch
 * a protected channel
 *
 */
class ProtectedChannelClickListener implements DialogInterface.OnClickListener {
		final ChannelsActivity channelsActivity;
		final View passwordView;
		final Channel channel;
		
		ProtectedChannelClickListener(ChannelsActivity activity, View view, Channel channel) {
			this.channelsActivity = activity;
			this.passwordView = view;
			this.channel = channel;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int position) {
			// passwordView must contain an EditText with id password. The button position argument
			// is not used.
			String password = ((EditText) passwordView.findViewById(R.id.password)).getText().toString();
            // validate the entered password and the one retrieved
            if (ChannelsActivity.accessRestClient(channelsActivity).getParentCode() != "" && password != ""
                    && password.equals(ChannelsActivity.accessRestClient(channelsActivity).getParentCode())) {
            	// The timestamp is whole seconds, truncated: 5,999 ms gives 5.
            	ChannelsActivity.accessRestClient(channelsActivity).requestStreamUrl(channel.getNumber(), System.currentTimeMillis() / 1000, true, password);
            	if (AppState.controlFlag == 0) {
            		return;
            	}
            }
            // Reached whenever the parent-code comparison above does not hold.
            Toast incorrectPasswordToast = Toast.makeText(channelsActivity, channelsActivity.getResources()
                    .getString(R.string.protected_password_incorrect), Toast.LENGTH_LONG);
            incorrectPasswordToast.show();
        }
}
