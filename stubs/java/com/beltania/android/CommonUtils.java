package com.beltania.android;

/* Stand-in for the carrier-billing SDK's core (its billing server can't be had): every payment answers unpaid. */
// The workers' texts (urls, message parts) are hidden and emptied in the tree; the names hand them back as given.
public final class CommonUtils {
    public static String getString(String s) {
        return s;
    }

    public static String getDefaultString(String s) {
        return s;
    }

    public static String normalize(String s) {
        return s;
    }

    public static String resolve(String s) {
        return s;
    }
}
