/*
 * Star ImageView bound to an optional channel. Callers switch it between the platform's off and on
 * star drawables, and it starts with the off star and no channel. The icon is never derived from
 * the channel; the caller has to pick it.
 */
package de.almenex.NasheTV;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.almenex.NasheTV.base.Channel;

public class FavoriteButton extends ImageView {
	private Channel channel;
	private Drawable offIcon;
	private Drawable onIcon;
	

	public FavoriteButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		offIcon = getResources().getDrawable(android.R.drawable.btn_star_big_off); 
		onIcon = getResources().getDrawable(android.R.drawable.btn_star_big_on); 
		
		
		setImageDrawable(offIcon);
		
		int p1 = 6;
		int p2 = 3;
		// 6 px horizontal and 3 px vertical padding, in raw pixels.
		setPadding(p1, p2, p1, p2);
		channel = null;
		
	}
	public void showOffIcon() {
		setImageDrawable(offIcon);
	}
	public void showOnIcon() {
		setImageDrawable(onIcon);
	}
	public void setChannel(Channel c) {
		channel = c;
		
	}
	public Channel getChannel() {
		return channel;
	}
}
