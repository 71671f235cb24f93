/*
 * Two constants: eGroups has ordinal 0 and eShowMainMenu has ordinal 1.
 */
package de.almenex.NasheTV;

/**
 * What the groups dialog does when it closes.
 */
public enum GroupType {
	eGroups,
	eShowMainMenu
}
