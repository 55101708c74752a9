package com.quarenor.model.data;

import java.io.Serializable;

/**
 * A count from the settings lists (private access list, blocked list).
 */
public class SettingsCounterResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private int count;

    public int getCount() {
        return count;
    }
}
