/*
 * Abstract contract exposing a price point's string id, promo flag and promo id.
 */
package com.quarenor.model.data;

public abstract class PricePoint
{

    public abstract int getInternalPromoId();

    public abstract boolean hasPromo();

    public abstract String getPricepointId();

    public abstract void setPricepointId(String pricepointId);

}
