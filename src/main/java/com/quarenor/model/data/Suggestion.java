package com.quarenor.model.data;

import java.io.Serializable;

/**
 * The answer to miab.getSuggestion: a suggested text for a message in a bottle.
 */
public class Suggestion implements Serializable {

    private static final long serialVersionUID = 1L;

    private String suggestion;

    public String getSuggestion() {
        return suggestion;
    }
}
