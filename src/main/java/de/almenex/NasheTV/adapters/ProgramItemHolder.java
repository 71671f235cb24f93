package de.almenex.NasheTV.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import de.almenex.NasheTV.ArchivePlayButton;

public class ProgramItemHolder
{
    public TextView favoriteButton;
    public SeekBar separatorText;
    public ImageView icon;
    public View progressBar;
    public ArchivePlayButton playButton;
    public TextView descriptionText;
    public TextView nameText;
    public TextView timeLeftText;
}
