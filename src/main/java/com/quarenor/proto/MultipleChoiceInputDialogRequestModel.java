package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A request from JS for a dialog with several choices out of options.
 */
public class MultipleChoiceInputDialogRequestModel implements Serializable {
    @Expose
    private String title;
    @Expose
    private String[] options;
    @Expose
    private int[] selectedOptions;
    @Expose
    private int maxOptions;
    @Expose
    private String okButton;
    @Expose
    private String cancelButton;
    @Expose
    private String neutralButton;

    public String getTitle() {
        return title;
    }

    public String[] getOptions() {
        return options;
    }

    public int[] getSelectedOptions() {
        return selectedOptions;
    }

    public int getMaxOptions() {
        return maxOptions;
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
