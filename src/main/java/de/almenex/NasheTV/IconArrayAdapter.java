/*
 * Shows each player entry as a text row with its icon on the left. The superclass builds and fills
 * the row, and this override then sizes the icon and the gap for the screen density.
 */
package de.almenex.NasheTV;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class IconArrayAdapter extends ArrayAdapter<PlayerEntry> {

    final PlayerEntry[] items;
    final PlayerChooserDialog owner;

    IconArrayAdapter(PlayerChooserDialog owner, Context context, int resource, int textViewResourceId, PlayerEntry[] objects, PlayerEntry[] items) {
        super(context, resource, textViewResourceId, objects);
        this.owner = owner;
        this.items = items;
    }

    public View getView(int position, View convertView, ViewGroup parent) {



        View v = super.getView(position, convertView, parent);
        TextView tv = (TextView) v.findViewById(android.R.id.text1);

        //Put the image on the TextView
        int drawableWidth;
        // This is 32 dp in pixels, rounded; at density 1.5, 32 × 1.5 + 0.5 = 48.5, which truncates
        // to 48.
        drawableWidth = (int) (32 * PlayerChooserDialog.contextOf(owner).getResources().getDisplayMetrics().density + 0.5f);
        // items is read by row position, so it needs an entry for every row; the bounds must be
        // set because setCompoundDrawables draws the drawable at its current bounds.
        items[position].icon.setBounds(0, 0, drawableWidth, drawableWidth);
        tv.setCompoundDrawables(items[position].icon, null, null, null);

        //Add margin between image and text (support various screen densities)
        int padding = (int) (5 * PlayerChooserDialog.contextOf(owner).getResources().getDisplayMetrics().density + 0.5f);
        // At density 1.5, the 5 dp gap becomes 7.5 + 0.5 = 8 pixels.
        tv.setCompoundDrawablePadding(padding);

        return v;
    }

}
