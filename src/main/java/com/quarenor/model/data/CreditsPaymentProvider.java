/*
 * A serializable payment-provider description holding an alias flag, a list of credit price points
 * and a top-up cap.
 */
package com.quarenor.model.data;

import java.io.Serializable;
import java.util.ArrayList;

public class CreditsPaymentProvider implements Serializable
{
    private static final long serialVersionUID = 1632501727270585432L;

    /**
     * This is a boxed Boolean, so it is null when never set, and unboxing it to a boolean in that
     * case throws NullPointerException.
     */
    private Boolean hasAlias;

    /**
     * getPricepoints returns this list itself rather than a copy, and the value is null until set.
     */
    private ArrayList<CreditPricePoint> pricepoints;

    private int topupCap;

    public int getTopupCap()
    {
        return topupCap;
    }

    public void setTopupCap(int topupCap)
    {
        this.topupCap = topupCap;
    }

    /**
     * @return the hasAlias
     */
    public Boolean getHasAlias()
    {
        return hasAlias;
    }

    /**
     * @param hasAlias
     *            the hasAlias to set
     */
    public void setHasAlias(Boolean hasAlias)
    {
        this.hasAlias = hasAlias;
    }

    /**
     * @return the pricepoints
     */
    public ArrayList<CreditPricePoint> getPricepoints()
    {
        return pricepoints;
    }

    /**
     * @param pricepoints
     *            the pricepoints to set
     */
    public void setPricepoints(ArrayList<CreditPricePoint> pricepoints)
    {
        this.pricepoints = pricepoints;
    }
}
