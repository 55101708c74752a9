package com.app.kdatareport.base;

/**
 * The app values the data reporters read, installed once by the SDK's set-up
 * (DefaultDatareportommonImpl.init) beside DatareportServerControllerBase's instance.
 */
public abstract class datareportCommonBase {

    public static datareportCommonBase mInstance;

    /**
     * Replaces whatever instance was set before.
     */
    public static void setInstance(datareportCommonBase instance) {
        mInstance = instance;
    }

    public abstract int getVersionCode();
}
