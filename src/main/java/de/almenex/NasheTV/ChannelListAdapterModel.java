/*
 * Exposes a fixed CachedChannel array through ChannelSource by count and index.
 */
package de.almenex.NasheTV;

/**
 * Channel source backed by an array of channels.
 *
 */
final class ChannelListAdapterModel implements ChannelSource {

	private final CachedChannel[] channels;
	
	public ChannelListAdapterModel(CachedChannel[] c) {
		
		channels = c;
		
	}

	@Override
	public int getCount() {
		
		// A null array counts as empty.
		return (channels != null) ? channels.length : 0;
		
	}
	
	@Override
	public MediaItem getItem(int position) {
		
		// No bounds check: callers must keep position below getCount().
		return channels[position];
		
	}

}
