/*
 * Holds a purchase's item type, developer payload and raw JSON; toString gives
 * PurchaseInfo(type:T):J.
 */
package com.torrovex.money.util;

public class Purchase {
    public String itemType;
    public String developerPayload;
    public String originalJson;

    public String getDeveloperPayload() {
        return this.developerPayload;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + this.itemType + "):" + this.originalJson;
    }
}
