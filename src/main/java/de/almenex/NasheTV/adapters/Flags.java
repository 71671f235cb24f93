/*
 * Package-wide static switches read by the adapters; both start false.
 */
package de.almenex.NasheTV.adapters;

/**
 * Branch flags of the adapters; never set, so the default branch runs.
 */
class Flags {

	static boolean enabled;

	static boolean c;
}
