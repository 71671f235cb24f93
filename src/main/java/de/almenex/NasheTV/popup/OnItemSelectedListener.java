/*
 * Callback that receives the menu, plus the group and id of the chosen item.
 */
package de.almenex.NasheTV.popup;

public interface OnItemSelectedListener {
	void onItemSelected(Menu menu, int group, int id);
}
