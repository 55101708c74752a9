/*
 * Product billing adds only a product price point to the inherited payment provider; unset, it
 * reads null.
 */
package com.quarenor.system.billing.billingtype;

import com.quarenor.model.data.ProductPricePoint;

public class ProductBilling extends Billing
{
  private ProductPricePoint pricePoint;

  public ProductPricePoint getPricePoint()
  {
    return pricePoint;
  }

  public void setPricePoint(ProductPricePoint pricePoint)
  {
    this.pricePoint = pricePoint;
  }
}
