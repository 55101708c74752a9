package com.quarenor.model.data;

import java.io.Serializable;

/**
 * An education level of the sign-up and profile choices, with its translated name.
 */
public class Education implements Serializable {

    private static final long serialVersionUID = 1L;

    private String translation;

    public String getTranslation() {
        return translation;
    }
}
