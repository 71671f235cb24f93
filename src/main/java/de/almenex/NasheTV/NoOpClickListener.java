/*
 * Dialog click listener whose onClick does nothing, for buttons that need a listener but no
 * action; it keeps a reference to the channels activity.
 */
package de.almenex.NasheTV;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

	final ChannelsActivity activity;


	NoOpClickListener(final ChannelsActivity activity) {
	  super();
	  this.activity = activity;
  }


	@Override
  public void onClick(final DialogInterface dialog, final int which) {
		// intentionally left empty
  }

}
