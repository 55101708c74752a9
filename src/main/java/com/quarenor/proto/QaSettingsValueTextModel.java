package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One Q&A setting as a value with its display text (a Q&A filter or category).
 */
public class QaSettingsValueTextModel implements Serializable {

    @Expose
    private String value;
    @Expose
    private String text;
}
