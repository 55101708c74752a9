/*
 * Derives colors by scaling the HSV saturation of a color. Also maps a profile-completeness
 * percentage to one of five indicator colors or drawables, using the same thresholds for both.
 */
package com.quarenor.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.quarenor.R;

public class ColorUtil
{
	public static int darker(int color, float ratio)
	{
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		// Only saturation is scaled, by 1 + ratio; hue and value are left unchanged. For example,
		// saturation 0.5 with a ratio of 0.2 becomes 0.6.
		hsv[1] *= 1 + ratio;
		return Color.HSVToColor(hsv);
	}

	public static int lighter(int color, float ratio)
	{
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		// Saturation is scaled by 1 - ratio, so a ratio of 0.2 turns 0.5 into 0.4, and a ratio of
		// 1 removes all saturation.
		hsv[1] *= 1 - ratio;
		return Color.HSVToColor(hsv);
	}

	/**
	 * Determinate the profile completeness -> gets a color value.
	 */
	public static int calculateCompletenessColor(Context context, int completeness)
	{
		// Bands are: below 25 gives indicator_100, 25 to 49 gives 75, 50 to 74 gives 50, 75 to 98
		// gives 25, and 99 or more gives 0. For example, 60 selects completeness_indicator_50.
		return completeness < 25 ? context.getResources().getColor(R.color.completeness_indicator_100)
		        : completeness < 50 ? context.getResources().getColor(R.color.completeness_indicator_75)
		                : completeness < 75 ? context.getResources().getColor(R.color.completeness_indicator_50)
		                        : completeness < 99 ? context.getResources().getColor(R.color.completeness_indicator_25)
		                                : context.getResources().getColor(R.color.completeness_indicator_0);

	}

	/**
	 * Determinate the profile completeness -> gets a drawable value.
	 */
	public static Drawable calculateCompletenessProgressDrawable(Context context, int completeness)
	{
		// Uses the same bands as calculateCompletenessColor, so the color and the drawable match
		// only while both keep identical thresholds.
		return completeness < 25 ? context.getResources().getDrawable(R.drawable.completeness_indicator_100)
		        : completeness < 50 ? context.getResources().getDrawable(R.drawable.completeness_indicator_75)
		                : completeness < 75 ? context.getResources().getDrawable(R.drawable.completeness_indicator_50)
		                        : completeness < 99 ? context.getResources().getDrawable(R.drawable.completeness_indicator_25)
		                                : context.getResources().getDrawable(R.drawable.completeness_indicator_0);
	}

}
