/*
 * List adapter that shows each Date as a capitalized weekday name above a formatted date, both in
 * the archive day text color. The constructor reads that color once and fills the list through
 * setDates, which can be called again later to replace every item. getView inflates the row layout
 * only when no recycled view is passed in, then fills whichever of the day and date TextViews the
 * layout contains.
 */
package de.almenex.NasheTV;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

class DayDateAdapter extends ArrayAdapter<Date> {

	private static final String[] strings = {
			decodeChars(toChars("")),
			decodeChars(toChars("")),
			decodeChars(toChars("")) };

	private int resource;
	private Context context;
	private int color;

	public DayDateAdapter(Context context, int resource,
			ArrayList<Date> objects) {
		// No items are passed to the superclass here; setDates is the one place that fills the
		// list.
		super(context, resource);
		this.resource = resource;
		this.context = context;
		
		color = context.getResources().getColor(R.color.archive_day_text);

		setDates(objects);

	}
	
	private static String decodeChars(char[] charDat) {
		int charDatLen = charDat.length;
		for(int i = 0; charDatLen > i; ++i) {
	
			switch(i % 5) {
			case 0:
				charDat[i] = (char) (charDat[i] ^ 95);
				break;
			case 1:
				charDat[i] = (char) (charDat[i] ^ 117);
				break;
			case 2:
				charDat[i] = (char) (charDat[i] ^ 82);
				break;
			case 3:
				charDat[i] = (char) (charDat[i] ^ 68);
				break;
			default:
				charDat[i] = (char) (charDat[i] ^ 12);
				break;
			}
		}
		return new String(charDat).intern();
	}

	private static char[] toChars(String str) {
		char[] valueChars = str.toCharArray();
		if(valueChars.length == 1) {
			valueChars[0] = (char) (valueChars[0] ^ 12);
		}
		return valueChars;
	}

	/**
	 * Clears before adding, so a repeat call replaces the list instead of appending to it; when
	 * AppState.singleItem is nonzero only the first date is kept, and an empty list leaves the
	 * adapter empty.
	 */
	public void setDates(ArrayList<Date> days) {
		int singleItem = AppState.singleItem;
		clear();
		for (int i = 0; i < days.size(); i++) {
			add(days.get(i));

			if (singleItem != 0) {
				break;
			}
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			LayoutInflater vi;
			vi = LayoutInflater.from(context);
			v = vi.inflate(resource, null);
		}

		Date date = getItem(position);

		if (date != null) {
			TextView dayTV = (TextView) v.findViewById(R.id.day);
			if (dayTV != null) {

				Calendar cal = Calendar.getInstance(); // creates calendar
				cal.setTime(date);
				int day = cal.get(Calendar.DAY_OF_WEEK);

				// DAY_OF_WEEK runs from Calendar.SUNDAY (1) to SATURDAY (7); the name for the app
				// locale gets its first letter upper-cased, e.g. "monday" becomes "Monday", and
				// the length check keeps substring off an empty name.
				String dayName = AppState.getWeekdayName(day, (AppState.getLocale(context)));
				if (dayName.length() > 0) {
					dayName = dayName.substring(0, 1).toUpperCase()
							+ dayName.substring(1);
				}

				dayTV.setTextColor(color);

				dayTV.setText(dayName);
			}

			TextView dateTV = (TextView) v.findViewById(R.id.date);
			if (dateTV != null) {

				Calendar cal = Calendar.getInstance(); // creates calendar
				cal.setTime(date);
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						strings[1]);
				dateFormat.setCalendar(cal);

				dateTV.setTextColor(color);

				dateTV.setText(dateFormat.format(date));
			}
		}
		return v;
	}
}
