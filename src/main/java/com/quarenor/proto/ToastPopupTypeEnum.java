package com.quarenor.proto;

/**
 * The kind of a toast popup. JS names the kinds; none is read on the native side.
 */
public enum ToastPopupTypeEnum {
}
