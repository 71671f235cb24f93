/*
 * ActionSwitchMap maps these five constants, in declaration order, to 1 through 5.
 */
package de.almenex.NasheTV;

/**
 * The entry picked in the main menu.
 */
public enum ChannelMode {
	eTV,
	eVOD,
	eSettings,
	eExit,
	eInformation
}
