package com.quarenor.model.data;

import java.io.Serializable;

/**
 * One option of a search filter: the key sent to the API and the text shown.
 */
public class FilterPair implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
