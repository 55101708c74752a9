/*
 * Abstract base of every request class here, holding only the testMode flag, which starts false.
 */
package com.beltania.android.requests;

public abstract class ServerRequest {
    private boolean testMode;

    public boolean isTestMode() {
        return this.testMode;
    }

    public void setTestMode(boolean z) {
        this.testMode = z;
    }

}
