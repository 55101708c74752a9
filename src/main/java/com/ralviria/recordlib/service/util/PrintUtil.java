package com.ralviria.recordlib.service.util;

import app.config.FeatureFlags;

public class PrintUtil {
    /**
     * Stack traces of logged errors are printed in debug runs only.
     */
    public static boolean isPrintError() {
        return FeatureFlags.debugEnabled;
    }
}
