/*
 * A rectangle with a left-to-right linear gradient and rounded corners, plus an alpha setter that
 * takes transparency as a percentage.
 */
package de.almenex.NasheTV;

import android.graphics.drawable.GradientDrawable;

public class GradientBackgroundDrawable extends GradientDrawable
{

	public GradientBackgroundDrawable (int[] _colors, int _radius)
	{
		super(GradientDrawable.Orientation.LEFT_RIGHT, _colors);

		// sets the background as rectangular filled with gradient
		setShape(GradientDrawable.RECTANGLE);
		setGradientType(GradientDrawable.LINEAR_GRADIENT);
		setCornerRadius(_radius);
	}

	public GradientBackgroundDrawable setAlphaPercent(int percent) {
		// percent means transparency: 0 gives 255 (opaque) and 100 gives 0. For 50, integer
		// division gives 255 - 12750 / 100 = 255 - 127 = 128.
		setAlpha(255 - (255 * percent) / 100);
		return this;
	}
}
