package com.quarenor.net.api.structure;

import java.io.Serializable;

public class RecurringProductVO implements Serializable {

    private int daysRemaining;
    private String productId;
    private boolean recurring;

    public int getDaysRemaining() {
        return daysRemaining;
    }

    public void setDaysRemaining(int daysRemaining) {
        this.daysRemaining = daysRemaining;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public boolean isRecurring() {
        return recurring;
    }
}
