/*
 * Handles selection in the channel group list. While the genres panel is hidden, the chosen
 * ChannelGroup's number is saved as the last group index and the channel list is reloaded for that
 * group; a null item skips both steps. The genres panel is then marked hidden, but only if it was
 * shown or AppState.singleItem is nonzero.
 */
package de.almenex.NasheTV;

import android.view.View;
import android.widget.AdapterView;

import de.almenex.NasheTV.base.ChannelGroup;
import de.almenex.NasheTV.rest.ApiClient;

public class GroupSelectedListener implements AdapterView.OnItemSelectedListener {
	private ApiClient api;
	final ChannelsActivity activity;
	private ChannelsActivity channels;

	public GroupSelectedListener(ChannelsActivity activity, ChannelsActivity context, ApiClient api) {
		this.activity = activity;
		channels = context;
		this.api = api;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		/***** updating channels: ****/
		if ((!ChannelsActivity.accessGenresVisible(activity))) {
			ChannelGroup g = (ChannelGroup) parent.getItemAtPosition(position);

			if (g != null) {
				// save group number
				AppState.saveLastGroupIndex(g.getNumber(), this.activity.getApplicationContext());
				channels.loadChannelList(g.getNumber());
			}

			if (AppState.singleItem == 0) {
				return;
			}
		}

		ChannelsActivity.accessSetGenresVisible(activity, false);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
