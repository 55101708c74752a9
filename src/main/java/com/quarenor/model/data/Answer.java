package com.quarenor.model.data;

import java.io.Serializable;

/**
 * One possible answer of a question, with its translated text.
 */
public class Answer implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String translation;
    /** Whether choosing this answer asks for an explanation; D's answer map carries no such flag. */
    private boolean explanation_mandatory;

    public Answer(String id, String translation) {
        this.id = id;
        this.translation = translation;
    }

    public String getId() {
        return id;
    }

    public String getTranslation() {
        return translation;
    }

    public boolean getExplanation_mandatory() {
        return explanation_mandatory;
    }
}
