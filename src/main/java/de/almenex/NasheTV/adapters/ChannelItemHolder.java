/*
 * Plain holder of public view references for one channel row, so the row's child views are looked
 * up once and kept for reuse.
 */
package de.almenex.NasheTV.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.almenex.NasheTV.EpgButton;
import de.almenex.NasheTV.FavoriteButton;

public class ChannelItemHolder {
  public View recordInfoView;
  public ImageView icon;
  public TextView descriptionInfo;
  public TextView channelName;
  public TextView description;
  public FavoriteButton favoriteButton ;
  public ProgressBar timeLeftBar ;
  public EpgButton epgButton;
  public TextView timeLeftText;
  public TextView separator;
}
