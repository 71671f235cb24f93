/*
 * AlertDialog.Builder that also keeps the ChannelsActivity it was made for; both constructors and
 * create pass straight through to the platform builder.
 */
package de.almenex.NasheTV;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

class ChannelAlertDialogBuilder extends AlertDialog.Builder implements View.OnClickListener {

	final ChannelsActivity owner;
	
	/**
	 * The theme id goes to the platform builder; the other constructor uses the context's default
	 * dialog theme.
	 */
	public ChannelAlertDialogBuilder(ChannelsActivity channels, Context context, int theme) {
		
		super(context, theme);
			
		owner = channels;
		
	}
	
	public ChannelAlertDialogBuilder(ChannelsActivity channels, Context context) {
		
		super(context);

		owner = channels;
		
	}
	
	@Override
	public AlertDialog create() {
		
		return super.create();
		
	}

	/**
	 * Empty, so attaching this as a click listener has no effect.
	 */
	@Override
	public void onClick(View v) {

	}

}
