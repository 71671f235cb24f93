/*
 * Gives each edge the gravity, the angle test and the start angle that a half-circle menu needs.
 * All are static switches over the constant, and BOTTOM falls to each default branch.
 */
package de.almenex.NasheTV;

import android.view.Gravity;

/**
 * The screen edge a PieMenu opens from; its half circle faces away from that edge.
 * The ordinal is the value of the XML attribute.
 */
public enum EdgeSide {
	LEFT,
	TOP,
	RIGHT,
	BOTTOM;

	/**
	 * Gravity that keeps the menu at its edge.
	 */
	static int defaultGravity(EdgeSide side) {
		switch (side) {
			case LEFT:
				return Gravity.LEFT | Gravity.CENTER_VERTICAL;
			case TOP:
				return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			case RIGHT:
				return Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			default:
				return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		}
	}

	/**
	 * Whether the angle (radians, counter-clockwise, 0 pointing right) lies in the menu's half circle.
	 */
	static boolean containsAngle(EdgeSide side, double theta) {
		switch (side) {
			case LEFT:
				// Boundary rays count as inside: for LEFT, straight up (theta = π/2) has cos 0 and
				// passes.
				return Math.cos(theta) >= 0;
			case TOP:
				return Math.sin(theta) <= 0;
			case RIGHT:
				return Math.cos(theta) <= 0;
			default:
				return Math.sin(theta) >= 0;
		}
	}

	/**
	 * Start angle of the first slice in degrees, clockwise as the canvas draws arcs.
	 */
	static float startDegrees(EdgeSide side) {
		switch (side) {
			case LEFT:
				return 270f;
			case TOP:
				return 0f;
			case RIGHT:
				return 90f;
			default:
				return 180f;
		}
	}

	/**
	 * Start angle of the first slice in radians, counter-clockwise (the same ray as startDegrees).
	 */
	static double startRadians(EdgeSide side) {
		// Negating turns clockwise into counter-clockwise: LEFT gives −270° = −3π/2, the same ray
		// as π/2, which points straight up.
		return -Math.toRadians(startDegrees(side));
	}
}
