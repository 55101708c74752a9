/*
 * Credit billing data: a trigger string, a product and a credit price point, each with a getter
 * and setter, plus the inherited payment provider. Nothing is checked or derived, so any unset
 * field reads as null.
 */
package com.quarenor.system.billing.billingtype;

import com.quarenor.model.data.CreditPricePoint;
import com.quarenor.model.data.Product;

public class CreditBilling extends Billing
{
  private String trigger;

  public String getTrigger()
  {
    return trigger;
  }

  public void setTrigger(String trigger)
  {
    this.trigger = trigger;
  }

  private Product mProduct;

  public Product getProduct()
  {
    return mProduct;
  }

  public void setProduct(Product product)
  {
    mProduct = product;
  }

  private CreditPricePoint mPricePoint;

  public CreditPricePoint getPricePoint()
  {
    return mPricePoint;
  }

  public void setPricePoint(CreditPricePoint pricePoint)
  {
    mPricePoint = pricePoint;
  }

}
