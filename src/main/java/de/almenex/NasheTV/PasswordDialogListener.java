/*
 * Takes the parental code from the password dialog and asks the channels activity to play the
 * chosen video with it.
 */
package de.almenex.NasheTV;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import de.almenex.NasheTV.base.Video;

class PasswordDialogListener implements DialogInterface.OnClickListener {
    final ProtectedVideoCancelListener host;
    final View passwordView;
    final StringBuffer passwordBuffer;
    final Video video;

    PasswordDialogListener(ProtectedVideoCancelListener host, View view,
                           StringBuffer passwordBuffer, Video video) {
        this.host = host;
        this.passwordView = view;
        this.passwordBuffer = passwordBuffer;
        this.video = video;
    }

    public void onClick(DialogInterface dialog, int which) {
        final EditText input = (EditText) passwordView.findViewById(R.id.password);
        // The input is appended, not replaced, so any text already in the shared buffer stays in
        // front of it.
        passwordBuffer.append(input.getText().toString().trim());
        // If the buffer is still empty, a long toast is shown and playback is not started.
        if (passwordBuffer.toString().equals("")) {
            AppState.showToast(host.owner, host.owner.getResources().getString(R.string.parental_code_empty), Toast.LENGTH_LONG);
            return;
        }
        ChannelsActivity.accessPlayVodAt(host.owner, video, passwordBuffer.toString());
    }
}
