package com.ralviria.recordlib.service.util;

import app.config.FeatureFlags;

public class PrintUtil {
    private static boolean printError;

    /** The test screen's switch: prints stack traces of logged errors outside debug runs too. */
    public static void setPrintError(boolean enabled) {
        printError = enabled;
    }

    /**
     * Stack traces of logged errors are printed in debug runs, or when the test screen's switch is on.
     */
    public static boolean isPrintError() {
        return FeatureFlags.debugEnabled || printError;
    }
}
