package com.quarenor.model.data;

import java.io.Serializable;

/**
 * One possible answer of a question, with its translated text.
 */
public class Answer implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String translation;

    public String getId() {
        return id;
    }

    public String getTranslation() {
        return translation;
    }
}
