/*
 * Handles selection changes in a badge list of ChannelsActivity. While the genres panel is hidden,
 * a non-null badge at the selected position opens its VOD page, but only when the activity's view
 * mode equals 3000. The genres panel is then marked hidden, but only if it was already shown or
 * AppState.singleItem is nonzero.
 */
package de.almenex.NasheTV;

import android.view.View;
import android.widget.AdapterView;

import de.almenex.NasheTV.base.Badge;
import de.almenex.NasheTV.rest.ApiClient;

public class ChannelItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final ChannelsActivity activity;
	private ApiClient api;
	private ChannelsActivity channels;

	public ChannelItemSelectedListener(ChannelsActivity activity, ChannelsActivity context, ApiClient api) {
		this.activity = activity;
		this.channels = context;
		this.api = api;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (!ChannelsActivity.accessGenresVisible(activity)) {

			Badge r;

			r = (Badge) parent.getItemAtPosition(position);

			if (r != null) {

				if (ChannelsActivity.accessViewMode(activity) == 3000) {
					ChannelsActivity.accessLoadVodPage(activity, r.getId());
				}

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
