/*
 * Immutable MediaItem holding a channel's name, list position, display number, logo and thumbnail,
 * all fixed at construction.
 */
package de.almenex.NasheTV;

import android.graphics.Bitmap;

final class CachedChannel implements MediaItem {

	private final Bitmap logo;
	
	private final Bitmap thumbnail;
	
	private final String name;
	
	private final int position;
	
	private final int number;
	
	public CachedChannel(String name, int position, int number, Bitmap logo, Bitmap thumbnail) {
		
		this.name = name;
		this.position = position;
		this.number = number;
		this.logo = logo;
		this.thumbnail = thumbnail;
		
	}

	@Override
	public int getId() {
		
		// The id is the position passed in, not the channel number; the two can differ.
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
