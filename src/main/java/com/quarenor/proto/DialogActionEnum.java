package com.quarenor.proto;

/**
 * The action a dialog ended with, as JS receives it.
 */
public enum DialogActionEnum {
    POSITIVE, NEGATIVE, NEUTRAL, ITEM_SELECT
}
