/*
 * Computes the straight-line distance between two coordinates with Android Location objects and
 * formats it for display in the unit system that UnitLocale reports. Both Location objects are
 * static and shared by every call, and each call overwrites their coordinates.
 */
package com.quarenor.util;

import android.location.Location;

import java.text.NumberFormat;

public class LocationUtil {

	private static android.location.Location locationA = new android.location.Location("point A");

	private static android.location.Location locationB = new android.location.Location("point B");

	/**
	 * The argument order is both latitudes first, then both longitudes; distanceTo returns the
	 * result in metres.
	 */
	public static float getDistanceBetween(float latA, float latB, float lonA, float lonB) {
		locationA.setLatitude(latA);
		locationA.setLongitude(lonA);

		locationB.setLatitude(latB);
		locationB.setLongitude(lonB);

		return locationA.distanceTo(locationB);
	}

	public static String getShortDistanceBetween(float latA, float latB, float lonA, float lonB) {
		NumberFormat df = NumberFormat.getInstance();
		df.setMinimumFractionDigits(1);
		df.setMaximumFractionDigits(1);

		String unit = " " + UnitLocale.getShortDistanceUnit();

		// Example: 5000 m gives 5.0 here; the imperial branch multiplies by 0.621371 to get
		// 3.106855, which formats with one fraction digit as 3.1.
		float originalKMs = getDistanceBetween(latA, latB, lonA, lonB) / 1000;

		// Without a known unit system only the unit itself is returned
		String distance = unit;

		if (UnitLocale.getCurrent() == UnitLocale.Metric) {
			distance = df.format(originalKMs) + unit;
		}

		if (UnitLocale.getCurrent() == UnitLocale.Imperial) {
			distance = df.format(originalKMs * 0.621371) + unit;
		}
		return distance;
	}
}
