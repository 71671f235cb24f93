package de.almenex.NasheTV;

import android.graphics.Bitmap;

final class CachedChannel implements MediaItem {

	private final Bitmap logo;
	
	private final Bitmap thumbnail;
	
	private final String name;
	
	private final int position;
	
	private final int number;
	
	/**
	 * Argument order is name, position, number, logo, thumbnail; swapping the two ints silently
	 * swaps id and number.
	 */
	public CachedChannel(String n, int p, int no, Bitmap l, Bitmap t) {
		
		name = n;
		position = p;
		number = no;
		logo = l;
		thumbnail = t;
		
	}

	@Override
	public int getId() {
		
		// The id is the list position, not the channel number.
		return position;
		
	}

	@Override
	public Bitmap getIcon() {
		
		return logo;
		
	}

	@Override
	public String getName() {
		
		return name;
		
	}

	@Override
	public int getNumber() {
		
		return number;
		
	}

	@Override
	public Bitmap getThumbnail() {
		
		return thumbnail;
		
	}
	
}
