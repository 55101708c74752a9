package com.quarenor.model.data;

import java.io.Serializable;

/**
 * <p>
 * Data transfer object that contains pricepoint details like price/credits/etc
 * </p>
 * 
 */
public class CreditPricePoint extends PricePoint implements Serializable
{
    /**
     * Keep this value fixed so that serialized price points still load.
     */
    private static final long serialVersionUID = -4582325078199684211L;

    private int credits;

    private String currencyCode;

    private int freeCredits;

    private String identifier;

    private int promoId;

    private int internalPromoId;

    /**
     * price is a double but discountPrice is a float. Comparing them widens the float, so 4.99f
     * becomes 4.989999771118164 and is not equal to 4.99.
     */
    private double price;

    private float discountPrice;

    private String pricepointId;

    /**
     * False until set.
     */
    private boolean supportsTopup;


    public boolean isSupportsTopup()
    {
        return supportsTopup;
    }

    public void setSupportsTopup(boolean supportsTopup)
    {
        this.supportsTopup = supportsTopup;
    }

    /* (non-Javadoc)
     * @see com.quarenor.model.data.PricePoint#getInternalPromoId()
     */
    @Override
    public int getInternalPromoId()
    {
        return internalPromoId;
    }

    public void setInternalPromoId(int internalPromoId)
    {
        this.internalPromoId = internalPromoId;
    }

    /* (non-Javadoc)
     * @see com.quarenor.model.data.PricePoint#hasPromo()
     */
    @Override
    public boolean hasPromo()
    {
        // Only promoId decides this, and internalPromoId is ignored. A value of 0 or below means
        // no promo.
        return promoId > 0;
    }

    public int getPromoId()
    {
        return promoId;
    }

    public void setPromoId(int promoId)
    {
        this.promoId = promoId;
    }

    public float getDiscountPrice()
    {
        return discountPrice;
    }

    public void setDiscountPrice(float discountPrice)
    {
        this.discountPrice = discountPrice;
    }

    /**
     * @return the credits in the package
     */
    public int getCredits()
    {
        return credits;
    }

    /**
     * @param credits
     *            the credits in the package
     */
    public void setCredits(int credits)
    {
        this.credits = credits;
    }

    /**
     * @return the three leter currency code
     */
    public String getCurrencyCode()
    {
        return currencyCode;
    }

    /**
     * @param currencyCode
     *            the three leter currency code
     */
    public void setCurrencyCode(String currencyCode)
    {
        this.currencyCode = currencyCode;
    }

    /**
     * @return the free credits included on the package
     */
    public int getFreeCredits()
    {
        return freeCredits;
    }

    /**
     * @param freeCredits
     *            the free credits included on the package
     */
    public void setFreeCredits(int freeCredits)
    {
        this.freeCredits = freeCredits;
    }

    /**
     * @return the credit packages identifier
     */
    public String getIdentifier()
    {
        return identifier;
    }

    /**
     * @param identifier
     *            the credit packages identifier
     */
    public void setIdentifier(String identifier)
    {
        this.identifier = identifier;
    }

    /**
     * @return the credit packages price
     */
    public double getPrice()
    {
        return price;
    }

    /**
     * @param price
     *            the credit packages price
     */
    public void setPrice(double price)
    {
        this.price = price;
    }

    /* (non-Javadoc)
     * @see com.quarenor.model.data.PricePoint#getPricepointId()
     */
    @Override
    public String getPricepointId()
    {
        return pricepointId;
    }

    /* (non-Javadoc)
     * @see com.quarenor.model.data.PricePoint#setPricepointId(java.lang.String)
     */
    @Override
    public void setPricepointId(String pricepointId)
    {
        this.pricepointId = pricepointId;
    }

    @Override
    public String toString()
    {
        // The output includes credits, currency, free credits, identifier, price and pricepoint
        // id. It omits promo, discount and topup fields.
        return "Credits: " + credits + "| Currency code: " + currencyCode + "| Free credits: " + freeCredits
                + "| Identifier: " + identifier + "| Price: " + price + "| PricePoint ID: " + pricepointId;
    }
}
