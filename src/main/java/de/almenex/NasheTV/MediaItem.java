/*
 * Declares what a displayable media item provides: a name, an id, a number, and icon and thumbnail
 * bitmaps.
 */
package de.almenex.NasheTV;

import android.graphics.Bitmap;

public interface MediaItem {
	public String getName();
	
	public int getId();
	
	public int getNumber();
	
	public Bitmap getIcon();
	
	public Bitmap getThumbnail();
}
