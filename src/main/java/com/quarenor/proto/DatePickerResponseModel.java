package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The answer of a date picker: its action and the date in seconds since the epoch.
 */
public class DatePickerResponseModel implements Serializable {
    @Expose
    private DialogActionEnum action;
    @Expose
    private int value;

    public void setAction(DialogActionEnum action) {
        this.action = action;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
