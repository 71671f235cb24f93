/*
 * Plain holder for a radio channel row's root view, name label and icon image.
 */
package de.almenex.NasheTV.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class RadioChannelViewHolder {
  public View rootView;
  public TextView nameView;
  public ImageView iconView;
}
