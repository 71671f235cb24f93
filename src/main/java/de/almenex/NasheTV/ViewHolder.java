/*
 * Holds the icon, title and root views of one item for ChannelGalleryAdapter, along with the
 * adapter that created it. The view fields are public and are assigned outside the constructor.
 */
package de.almenex.NasheTV;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
  final ChannelGalleryAdapter owner;
  
  public ImageView iconView;
  
  public TextView titleView;
  
  public View rootView;

  public ViewHolder(ChannelGalleryAdapter host) {
    super();
    this.owner = host;
  }
}
