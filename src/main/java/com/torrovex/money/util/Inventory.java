/*
 * Keeps SkuDetails and Purchase maps keyed by string, both starting empty.
 */
package com.torrovex.money.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    public Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    public Map<String, Purchase> purchaseMap = new HashMap<>();
}
