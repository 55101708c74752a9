package com.quarenor.proto;

import java.io.Serializable;

/**
 * A text of a generic dialog.
 */
public class GenericDialogRequestTextModel implements Serializable {
}
