/*
 * Image button that carries a program, a list index and a timestamp for whoever handles its
 * clicks. It starts with no program, index -1, timestamp 0 and the default play icon. setIcons
 * replaces the normal and alternate drawables and shows the normal one.
 */
package de.almenex.NasheTV;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import de.almenex.NasheTV.base.Program;

public class ArchivePlayButton extends ImageButton {

	private Program program;
	private long timestamp;
	private int index;
	private Drawable icon, altIcon, recIcon;
	

	
	static final int playIconId = R.drawable.play_icon;
	static final int playIconRecId = R.drawable.play_icon_rec;
	static final int playIconDefaultId = R.drawable.play_icon;

	public ArchivePlayButton(Context context, AttributeSet attrs) {
		super(context, attrs);	
      
		timestamp = 0;
		icon = getResources().getDrawable(playIconDefaultId);
		altIcon = getResources().getDrawable(playIconDefaultId);
		recIcon = getResources().getDrawable(playIconRecId);
		
		setImageDrawable(icon);
		
		program = null;
		// -1 means no index has been assigned through setIndex yet.
		index = -1;
		
		int p = 10;
		// setPadding takes raw pixels, so this is 10 px on every side regardless of screen
		// density.
		setPadding(p, p, p, p);

	}
	public Program getProgram() {
		return program;
	}
	public int getIndex() {
		return index;
	}
	public long getTimestamp() {
		return timestamp;
	}

	public void setProgram(Program program) {
		this.program = program;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	/**
	 * Loads new drawables from both ids each time it is called. Only the first is shown; the
	 * second is just stored in altIcon.
	 */
	public void setIcons(int iconId , int altIconId) {
		icon = getResources().getDrawable(iconId);
		altIcon = getResources().getDrawable(altIconId);
		
		setImageDrawable(icon);
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
}
