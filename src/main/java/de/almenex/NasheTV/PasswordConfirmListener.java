/*
 * Positive-button handler for the parental code prompt: it reads the code from the prompt's
 * password field and shows a long toast if the code is blank, otherwise plays the video with that
 * code.
 */
package de.almenex.NasheTV;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import de.almenex.NasheTV.base.Video;

class PasswordConfirmListener implements DialogInterface.OnClickListener {

	final ChannelsActivity owner;
	
	final View view;
	
	/**
	 * Supplied by the caller and appended to, so it must start empty for the check below to see
	 * only this entry.
	 */
	final StringBuffer buffer;
	
	final Video video;
	
	PasswordConfirmListener(ChannelsActivity owner, View alert, StringBuffer buffer, Video current) {
		
		this.owner = owner;
		this.view = alert;
		this.buffer = buffer;
		this.video = current;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		EditText pwd = (EditText)view.findViewById(R.id.password);

		// The text is trimmed first, so a code of only spaces counts as empty.
		buffer.append(pwd.getText().toString().trim());

		// reject an empty parental code
		if (buffer.toString().equals(""))
		{
			AppState.showToast(owner, owner.getResources().getString(R.string.parental_code_empty), Toast.LENGTH_LONG);
		}
		else
		{
			ChannelsActivity.accessPlayVodAt(owner, video, buffer.toString());
		}

	}
	
}
