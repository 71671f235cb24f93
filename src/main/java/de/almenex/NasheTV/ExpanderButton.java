/*
 * ImageView that switches between a normal and a pressed expander drawable, both loaded once in
 * the constructor. It starts with the normal one and does not track which one is showing.
 */
package de.almenex.NasheTV;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ExpanderButton extends ImageView {
	private Drawable pressedIcon;
	private Drawable normalIcon;
	

	public ExpanderButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		pressedIcon = getResources().getDrawable(R.drawable.expander_btn_pressed); 
		normalIcon = getResources().getDrawable(R.drawable.expander_btn); 
		
		setImageDrawable(normalIcon);
		
		int p1 = 15;
		int p2 = 2;
		// 15 px horizontal and 2 px vertical padding, in raw pixels.
		setPadding(p1, p2, p1, p2);
		
	}
	public void showNormalIcon() {
		setImageDrawable(normalIcon);
	}
	public void showPressedIcon() {
		setImageDrawable(pressedIcon);
	}
	
}
