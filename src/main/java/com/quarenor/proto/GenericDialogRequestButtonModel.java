package com.quarenor.proto;

import java.io.Serializable;

/**
 * A button of a generic dialog.
 */
public class GenericDialogRequestButtonModel implements Serializable {
}
