package de.almenex.NasheTV;

import android.content.Context;
import android.content.DialogInterface;

final class ItemPickClickListener implements DialogInterface.OnClickListener {
  final Context context;
  final ChannelIcon[] items;
  
  ItemPickClickListener(final Context context, final ChannelIcon[] items) {
    this.context = context;
    this.items = items;
  }
  
  @Override
  public void onClick(final DialogInterface dialog, final int index) {
    AppState.applyChannelIcon(this.context, this.items[index].groupIndex, this.items[index].itemIndex, this.items[index].iconRes);
    dialog.dismiss();
  }
}
