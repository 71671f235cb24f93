package de.almenex.NasheTV.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.almenex.NasheTV.EpgButton;
import de.almenex.NasheTV.FavoriteButton;

public class ProgramRowHolder {
  public View recordInfoView;
  public ImageView iconView;
  public TextView timeView;
  public TextView titleView;
  public TextView descriptionView;
  public FavoriteButton favoriteButton ;
  public ProgressBar progressBar ;
  public EpgButton epgButton;
  public TextView endView;
  public TextView beginView;
}
