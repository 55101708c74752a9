package com.quarenor.net.api.structure;

import java.io.Serializable;

public class ProductVO implements Serializable {

    private int productId;
    private String name;
    private int credits;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }
}
