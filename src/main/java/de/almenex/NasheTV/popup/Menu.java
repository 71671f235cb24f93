package de.almenex.NasheTV.popup;

/**
 * The menu a PopupInflater fills and an OnItemSelectedListener is told about.
 */
public class Menu {
}
