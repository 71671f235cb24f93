/*
 * When an item in a choice dialog is clicked, saves that PlayerEntry's package, activity and title
 * through AppState.saveServerInfo and closes the dialog.
 */
package de.almenex.NasheTV;

import android.content.Context;
import android.content.DialogInterface;

final class ItemPickClickListener implements DialogInterface.OnClickListener {
  final Context context;
  final PlayerEntry[] items;
  
  ItemPickClickListener(final Context context, final PlayerEntry[] items) {
    this.context = context;
    this.items = items;
  }
  
  @Override
  public void onClick(final DialogInterface dialog, final int index) {
    // index is the clicked position, so items must be in the same order as the list the dialog
    // shows.
    AppState.saveServerInfo(this.context, this.items[index].packageName, this.items[index].activityName, this.items[index].title);
    dialog.dismiss();
  }
}
