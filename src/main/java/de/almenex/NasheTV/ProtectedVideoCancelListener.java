/*
 * Runs when the VOD detail dialog is cancelled: it marks channels as loaded and, if the dialog
 * holds a loaded video, either plays it at once with an empty code or, for a protected video,
 * builds a parental code prompt. The prompt's field gets its own Enter handling. The field is
 * focused and the prompt is shown through separate 300 ms handler posts. The OK button passes the
 * typed code to PasswordDialogListener along with a fresh buffer.
 */
package de.almenex.NasheTV;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import de.almenex.NasheTV.base.Video;

class ProtectedVideoCancelListener implements DialogInterface.OnCancelListener {

	final ChannelsActivity owner;
	
	/**
	 * Used for the loaded flag and the inflater, while owner supplies theme, resources and
	 * playback; the constructor lets the two differ.
	 */
	private ChannelsActivity activity;
	
	public ProtectedVideoCancelListener(ChannelsActivity channels, ChannelsActivity a) {

		owner = channels;

		activity = a;
		
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		// Set before any check, so even a cancel with no video sets the flag.
		ChannelsActivity.accessSetChannelsLoaded(activity, true);
		
		// The cast requires this listener to be attached only to a VodDetailDialog; any other dialog
		// throws ClassCastException.
		VodDetailDialog detailDialog = ((VodDetailDialog)dialog);

		// A dialog that is not loaded or holds no video ends here with nothing played.
		if (detailDialog.isLoaded() && detailDialog.getVideo() != null)
		{
			Video current = detailDialog.getVideo();

			if (current.isProtected()) // protected video
			{
				// cache password value
				final StringBuffer buffer = new StringBuffer();

				// query parental password from user
				LayoutInflater inflater = LayoutInflater.from(activity);
				// Inflated without a parent; the builder attaches it as the dialog's content view
				// below.
				View alert = inflater.inflate(R.layout.protected_channel, null);

				ChannelAlertDialogBuilder builder = new ChannelAlertDialogBuilder(owner, ChannelsActivity.accessDialogThemeContext(owner));

				builder.setIcon(android.R.drawable.ic_dialog_alert);

				builder.setTitle(owner.getResources().getString(R.string.protected_video));
				
				builder.setMessage(owner.getResources().getString(R.string.enter_code));
				
				EditText codeInput = (EditText)alert.findViewById(R.id.password);
				codeInput.setOnEditorActionListener(new ProtectedVideoEnterKeyListener(this));
				
				// switch focus to edittext
				Handler handler = new Handler();
				handler.postDelayed(new FocusEditTextRunnable(this, codeInput), 300);
				
				TextView help = (TextView)alert.findViewById(R.id.info);
				
				// The info line is cleared, so the prompt shows only its title and message.
				help.setText("");

				builder.setView(alert);

				builder.setPositiveButton(owner.getResources().getString(android.R.string.ok),	new PasswordDialogListener(this, alert, buffer, current));

				builder.setNegativeButton(owner.getResources().getString(android.R.string.cancel), 

						// no-op cancel listener
						new NoOpDialogClickListener(this)
				);

				AlertDialog codeDialog =  builder.create();

				// keep the soft keyboard hidden
				codeDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

				// new Handler() binds to the current thread's Looper, so this listener must run on
				// a Looper thread such as the UI thread.
				Handler handler1 = new Handler();

				// Shown after the same 300 ms delay as the focus post.
				handler1.postDelayed(new DialogShowTask(this, codeDialog), 300);

			}
			else
			{
				// Unprotected videos play at once with an empty code.
				ChannelsActivity.accessPlayVodAt(owner, current, "");
			}
		}
	}
}
