package com.quarenor.proto;

import java.io.Serializable;

/**
 * A promotion shown on a search card.
 */
public class PromoModel implements Serializable {
}
