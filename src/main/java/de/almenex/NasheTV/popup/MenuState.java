/*
 * Pairs a PopupInflater with the Menu it fills; its reading methods keep no state, and isSkipped
 * always returns false.
 */
package de.almenex.NasheTV.popup;

import android.util.AttributeSet;

/**
 * Holds the item PopupInflater is reading while it parses a menu.
 */
class MenuState {

	final PopupInflater inflater;
	final Menu menu;

	MenuState(PopupInflater inflater, Menu menu) {
		this.inflater = inflater;
		this.menu = menu;
	}

	void readAttributes(AttributeSet attrs) {
	}

	boolean isSkipped() {
		return false;
	}

	void reset() {
	}
}
