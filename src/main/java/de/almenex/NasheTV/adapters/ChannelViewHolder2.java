package de.almenex.NasheTV.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ChannelViewHolder2 {
  public View rootView;
  public TextView nameView;
  public ImageView iconView;
}
