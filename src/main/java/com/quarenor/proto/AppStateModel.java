/*
 * Serializable, Gson-mapped pair of a foreground flag and a current-state string with plain
 * accessors; absent values stay false and null.
 */
package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AppStateModel implements Serializable {

    @Expose
    private boolean inForeground;

    @Expose
    private String currentState;

    //region Getters and Setters
    public boolean isInForeground() {
        return inForeground;
    }

    public void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }

    public String getCurrentState() {
        return currentState;
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
    }
    //endregion
}
