/*
 * Builds each row through ArrayAdapter, which takes the text from the entry's toString, then
 * decorates the same row's TextView with an icon from the items array.
 */
package de.almenex.NasheTV;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Array adapter that shows an icon left of each item's text.
 *
 */

final class PlayerEntryAdapter extends ArrayAdapter<PlayerEntry> {
	
	final Context context;
	
	/**
	 * Holds the entries whose icons are drawn. setBounds in getView changes these Drawable objects
	 * themselves.
	 */
	final PlayerEntry[] items;
	
	/**
	 * Icons come from items2, not objects; both arrays must match by index, or getView shows the
	 * wrong icon or goes out of range.
	 */
	PlayerEntryAdapter(Context cxt, int rsrc, int txt_rsrc, PlayerEntry[] objects, Context cxt2, PlayerEntry[] items2) {
		
		super(cxt, rsrc, txt_rsrc, objects);
		
		context = cxt2;
		
		items = items2;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The row layout must contain a TextView with id android.R.id.text1, or tv below is null
		// and the next calls throw.
		View view = super.getView(position, convertView, parent);
		
		TextView tv = (TextView)view.findViewById(android.R.id.text1);
		
		// Converts dp to px with rounding: 32 dp at density 1.5 gives (int)48.5 = 48 px.
		int pixels = (int) (32 * context.getResources().getDisplayMetrics().density + 0.5f);
		// scale the icon to 32dp
		items[position].icon.setBounds(0, 0, pixels, pixels);
		// setCompoundDrawables uses the bounds set just above.
		tv.setCompoundDrawables(items[position].icon, null, null, null);          
		// 5 dp gap between the icon and the text.
		tv.setCompoundDrawablePadding((int) (5 * context.getResources().getDisplayMetrics().density + 0.5f));
		return view;
		
	}

}
