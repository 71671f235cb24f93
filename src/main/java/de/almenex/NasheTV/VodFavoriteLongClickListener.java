/*
 * Long-press handler for the VOD grid that toggles the pressed Video's favourite state in the
 * ChannelsActivity.
 */
package de.almenex.NasheTV;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import de.almenex.NasheTV.base.Video;

class VodFavoriteLongClickListener implements AdapterView.OnItemLongClickListener {
  final ChannelsActivity activity;
  
  VodFavoriteLongClickListener(ChannelsActivity activity) {
    super();
    this.activity = activity; 
  }

  public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long rowid) {

    final GridView listView = ChannelsActivity.accessVodGrid(this.activity);

    boolean result = false;

    final Video currentChannel = (Video) listView.getItemAtPosition(position);
    // With no item at the position the method returns false, so the long press is not consumed and
    // normal handling goes on.
    if (currentChannel != null) {
      ChannelsActivity.accessToggleVideoFavorite(this.activity, currentChannel);
      result = true;
    }
    return result;
  }
}
