/*
 * Plain holder of a row's root view, image, genre and title views, with no behavior.
 */
package de.almenex.NasheTV.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder {
    public View root;
    public ImageView image;
    public TextView genre;
    public TextView title;
}
