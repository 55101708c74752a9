package com.quarenor.model.data;

import java.io.Serializable;

/**
 * One detail of another user's profile as shown: its label, its value as text and whether it
 * matches what the current user looks for.
 */
public class ProfileDetailEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    private String label;
    private String value;
    private boolean match;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Whether the value matches what the current user looks for.
     */
    public boolean isMatch() {
        return match;
    }
}
