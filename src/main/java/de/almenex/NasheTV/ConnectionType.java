/*
 * Ordinals follow declaration order: TS is 0, UDP is 1 and HLS is 2.
 */
package de.almenex.NasheTV;

/**
 * The stream transport chosen in the settings.
 */
public enum ConnectionType {
	TS,
	UDP,
	HLS
}
