/*
 * Holds a cover image and title view for reuse in a row.
 */
package de.almenex.NasheTV.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public class CoverTitleHolder
{
    public ImageView coverImage;
    public TextView titleText;
}
