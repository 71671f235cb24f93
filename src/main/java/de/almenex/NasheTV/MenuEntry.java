/*
 * Mutable holder for one menu item: an id, an optional name, drawable and bitmap, and checked and
 * expanded flags. Every constructor chains to the three-argument one, so id, name and drawable are
 * always set there. The bitmap and the flags change only through setters and start as null and
 * false.
 */
package de.almenex.NasheTV;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class MenuEntry {

	private int id = -1;
	private String name;
	private Drawable drawable;
	private Bitmap bitmap;
	private boolean checked;
	private boolean expanded;

	/**
	 * An empty entry: id −1, with no name and no drawable.
	 */
	public MenuEntry() {
		this(-1, null, null);
	}

	public MenuEntry(int id, Drawable drawable) {
		this(id, null, drawable);
	}

	public MenuEntry(int id, String name) {
		this(id, name, null);
	}

	public MenuEntry(int id, String name, Drawable drawable) {
		this.name = name;
		this.drawable = drawable;
		this.id = id;
	}

	public MenuEntry(Drawable drawable) {
		this(-1, null, drawable);
	}

	public void setId(int id){
		this.id = id;
	}
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}


	public boolean isExpanded() {
		return expanded;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public int getId(){
		return id;
	}
	
	public Drawable getDrawable() {
		return drawable;
	}

	public String getName() {
		return name;
	}

	public boolean isChecked() {
		return checked;
	}

}
