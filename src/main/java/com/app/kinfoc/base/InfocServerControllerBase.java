package com.app.kinfoc.base;

/**
 * Process-wide server controller of the infoc reporting, supplied by the host: it runs the
 * report tasks off the caller's thread and names the address reports go to.
 */
public abstract class InfocServerControllerBase {
    public static InfocServerControllerBase mInstance = null;

    public static void setInstance(InfocServerControllerBase instance) {
        mInstance = instance;
    }

    public static InfocServerControllerBase getInstance() {
        return mInstance;
    }

    public abstract void postTask(Runnable task);

    public abstract String getReportUrl();
}
