/*
 * Plain holder of public view references for one program row, including a seek bar and an archive
 * play button, with no behaviour of its own.
 */
package de.almenex.NasheTV.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import de.almenex.NasheTV.ArchivePlayButton;

public class ProgramItemHolder
{
    public TextView timeText;
    public SeekBar rewindBar;
    public ImageView icon;
    public View recordInfoView;
    public ArchivePlayButton playButton;
    public TextView descriptionText;
    public TextView beginText;
    public TextView endText;
}
