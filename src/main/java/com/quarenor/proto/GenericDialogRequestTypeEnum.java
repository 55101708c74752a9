package com.quarenor.proto;

/**
 * The kind of a generic dialog. JS names the kinds; none is read on the native side.
 */
public enum GenericDialogRequestTypeEnum {
}
