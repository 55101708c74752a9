package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ProductModel implements Serializable {

    @Expose
    private int productId;
    @Expose
    private String name;
    @Expose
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
