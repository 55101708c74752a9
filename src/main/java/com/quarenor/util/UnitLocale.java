package com.quarenor.util;

import java.util.Locale;

/**
 * The unit system of the device's locale: imperial (miles) in the United States, Liberia and
 * Myanmar, metric (kilometres) elsewhere.
 */
public final class UnitLocale {

    public static final UnitLocale Imperial = new UnitLocale("mi");
    public static final UnitLocale Metric = new UnitLocale("km");

    private final String shortDistanceUnit;

    private UnitLocale(String shortDistanceUnit) {
        this.shortDistanceUnit = shortDistanceUnit;
    }

    public static UnitLocale getCurrent() {
        String country = Locale.getDefault().getCountry();
        if ("US".equals(country) || "LR".equals(country) || "MM".equals(country)) return Imperial;
        return Metric;
    }

    public static String getShortDistanceUnit() {
        return getCurrent().shortDistanceUnit;
    }
}
