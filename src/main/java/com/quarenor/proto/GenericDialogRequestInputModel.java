package com.quarenor.proto;

import java.io.Serializable;

/**
 * The input field of a generic dialog.
 */
public class GenericDialogRequestInputModel implements Serializable {
}
