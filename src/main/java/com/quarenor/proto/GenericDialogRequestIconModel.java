package com.quarenor.proto;

import java.io.Serializable;

/**
 * An icon of a generic dialog.
 */
public class GenericDialogRequestIconModel implements Serializable {
}
