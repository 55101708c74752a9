package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RecurringProductModel implements Serializable {

    @Expose
    private int daysRemaining;
    @Expose
    private int productId;
    @Expose
    private boolean recurring;

    public int getDaysRemaining() {
        return daysRemaining;
    }

    public void setDaysRemaining(int daysRemaining) {
        this.daysRemaining = daysRemaining;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setRecurring(boolean recurring) {
        this.recurring = recurring;
    }
}
