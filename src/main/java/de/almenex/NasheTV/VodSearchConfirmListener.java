/*
 * Confirm-button listener that passes the typed text through AppState.stripSpaces and hands it to
 * the activity's command handling with false as the last argument.
 */
package de.almenex.NasheTV;

import android.content.DialogInterface;
import android.widget.EditText;

class VodSearchConfirmListener implements DialogInterface.OnClickListener {
    final ChannelsActivity activity;
    final EditText input;
    
    VodSearchConfirmListener(final ChannelsActivity activity, final EditText input) {
      this.activity = activity;
      this.input = input;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int button) {
      // The field is read at click time, so the value is whatever it holds when the button is
      // pressed.
      final String value = this.input.getText().toString();
      final String userName = AppState.stripSpaces(value);
      ChannelsActivity.accessHandleVoiceCommand(this.activity, userName, false);
      // Other button codes are irrelevant.
    }
  }
