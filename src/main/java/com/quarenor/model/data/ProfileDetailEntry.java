package com.quarenor.model.data;

import java.io.Serializable;

/**
 * One detail of another user's profile as shown: its label and its value as text.
 */
public class ProfileDetailEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
