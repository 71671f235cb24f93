/*
 * Plain holder of public view references for one EPG row, with no behaviour of its own.
 */
package de.almenex.NasheTV.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class EpgItemHolder {
  public View rootView;
  public TextView titleView;
  public TextView separatorView;
  public TextView timeView;
  public ImageView iconView;
}
