package com.quarenor.proto;

import java.io.Serializable;

/**
 * The deal a generic dialog offers.
 */
public class GenericDialogRequestDealModel implements Serializable {
}
