package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A request from JS to open a paywall, with the parameters of its paywall url.
 */
public class GenericPaywallRequestModel implements Serializable {
    @Expose
    private GenericPaywallRequestTypeEnum type;
    @Expose
    private String itemId;
    @Expose
    private int cost;
    @Expose
    private int itemTypeId;
    @Expose
    private int productId;
    @Expose
    private long spotId;

    public GenericPaywallRequestTypeEnum getType() {
        return type;
    }

    public String getItemId() {
        return itemId;
    }

    public int getCost() {
        return cost;
    }

    public int getItemTypeId() {
        return itemTypeId;
    }

    public int getProductId() {
        return productId;
    }

    public long getSpotId() {
        return spotId;
    }
}
