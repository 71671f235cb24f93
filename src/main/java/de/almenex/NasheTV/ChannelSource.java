/*
 * Gives indexed access to media items: a count and the item at a position.
 */
package de.almenex.NasheTV;

public interface ChannelSource {

	public abstract int getCount();

	public abstract MediaItem getItem(int position);

}
