package com.quarenor.base.dialog;

/**
 * The action a dialog ended with, and the value it carries (a chosen item, a date).
 */
public class DialogAction {

    public enum Action {
        POSITIVE, NEGATIVE, NEUTRAL, ITEM_SELECT
    }

    public final Action action;
    private final Object data;

    public DialogAction(Action action, Object data) {
        this.action = action;
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
