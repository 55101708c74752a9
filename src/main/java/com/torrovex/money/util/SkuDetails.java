/*
 * Wraps one SKU id; toString prints it after "SkuDetails:".
 */
package com.torrovex.money.util;

public class SkuDetails {
    public String skuId;

    @Override
    public String toString() {
        return "SkuDetails:" + this.skuId;
    }
}
