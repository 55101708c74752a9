package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A request from JS for a dialog with one choice out of options.
 */
public class SingleChoiceInputDialogRequestModel implements Serializable {
    @Expose
    private String title;
    @Expose
    private String message;
    @Expose
    private String[] options;
    @Expose
    private int value;
    @Expose
    private String okButton;
    @Expose
    private String cancelButton;
    @Expose
    private String neutralButton;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String[] getOptions() {
        return options;
    }

    public int getValue() {
        return value;
    }

    public String getOkButton() {
        return okButton;
    }

    public String getCancelButton() {
        return cancelButton;
    }

    public String getNeutralButton() {
        return neutralButton;
    }
}
