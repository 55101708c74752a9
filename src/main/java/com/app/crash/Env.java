package com.app.crash;

import com.app.common.runtime.ApplicationDelegate;

/**
 * The running application's environment.
 */
public class Env {
    public static String getPkgName() {
        return ApplicationDelegate.getApplication().getPackageName();
    }
}
