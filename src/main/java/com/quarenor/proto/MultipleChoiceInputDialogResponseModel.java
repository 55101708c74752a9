package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The answer of a multiple-choice dialog: its action and the chosen indexes.
 */
public class MultipleChoiceInputDialogResponseModel implements Serializable {
    @Expose
    private DialogActionEnum action;
    @Expose
    private int[] value;

    public void setAction(DialogActionEnum action) {
        this.action = action;
    }

    public void setValue(int[] value) {
        this.value = value;
    }
}
