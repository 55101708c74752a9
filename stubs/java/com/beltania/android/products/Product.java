package com.beltania.android.products;

import java.math.BigDecimal;

/* Stand-in for the carrier-billing SDK's core (its billing server can't be had): every payment answers unpaid. */
public abstract class Product {
    public enum OperatorBillingType { MO_BILLING, MT_BILLING, DIRECT_BILLING }

    private long productId;
    private String productType;
    private OperatorBillingType operatorBillingType;
    private BigDecimal initialPricePoint;
    private BigDecimal recurringPricePoint;

    public BigDecimal getInitialPricePoint() {
        return initialPricePoint;
    }

    public void setInitialPricePoint(BigDecimal price) {
        initialPricePoint = price;
    }

    public BigDecimal getRecurringPricePoint() {
        return recurringPricePoint;
    }

    public void setRecurringPricePoint(BigDecimal price) {
        recurringPricePoint = price;
    }

    public long getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public OperatorBillingType getOperatorBillingType() {
        return operatorBillingType;
    }
}
