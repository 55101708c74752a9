/*
 * Serializable holder for a payment provider's alias flag and its list of diamond price points.
 * Both fields stay null until their setters run, and the getters return the stored references as
 * they are.
 */
package com.quarenor.model.data;

import java.io.Serializable;
import java.util.ArrayList;

public class DiamondPaymentProvider implements Serializable {
    private Boolean hasAlias;
    private ArrayList<DiamondPricePoint> pricepoints;

    public Boolean getHasAlias() {
        return hasAlias;
    }

    public void setHasAlias(Boolean hasAlias) {
        this.hasAlias = hasAlias;
    }

    public ArrayList<DiamondPricePoint> getPricepoints() {
        return pricepoints;
    }

    public void setPricepoints(ArrayList<DiamondPricePoint> pricepoints) {
        this.pricepoints = pricepoints;
    }
}
