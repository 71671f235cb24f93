/*
 * ImageView bound to an optional channel. It shows the regular EPG icon, or, when updateIcon runs,
 * a no-archive icon if its channel has no archive.
 */
package de.almenex.NasheTV;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.almenex.NasheTV.base.Channel;

public class EpgButton extends ImageView {
	private Channel channel;
	private Drawable icon;
	private Drawable noArchiveIcon;

		static final int epgIconId = R.drawable.epg_icon;
		static final int epgIconNoArchiveId = R.drawable.epg_icon_no_archive;
	
	public EpgButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	    icon = getResources().getDrawable(epgIconId); 
	    noArchiveIcon = getResources().getDrawable(epgIconNoArchiveId); 
		
		setImageDrawable(icon);
		int p1 = 8;
		int p2 = 3;
		// 8 px left and right, 3 px top and bottom, in raw pixels.
		setPadding(p1, p2, p1, p2);
		channel = null;
		
	}
	public void setChannel(Channel c) {
		channel = c;
		
	}
	public Channel getChannel() {
		return channel;
	}
	/**
	 * Shows the regular icon whatever the channel is.
	 */
	public void resetIcon() {
		setImageDrawable(icon);
	}
	public void updateIcon() {
		// A null channel falls to the regular icon, so calling this before setChannel still shows
		// the normal EPG image.
		if (channel != null && !channel.hasArchive()) setImageDrawable(noArchiveIcon); 
		else setImageDrawable(icon);
	}

}
