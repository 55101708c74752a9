/*
 * Unlimited billing pairs a diamond price point with an unlimited trigger object, on top of the
 * inherited payment provider. Both fields are stored as given and read null until set.
 */
package com.quarenor.system.billing.billingtype;

import com.quarenor.model.data.DiamondPricePoint;
import com.quarenor.model.data.UnlimitedTrigger;

public class UnlimitedBilling extends Billing
{
  private DiamondPricePoint mPricePoint;

  public DiamondPricePoint getPricePoint()
  {
    return mPricePoint;
  }

  public void setPricePoint(DiamondPricePoint pricePoint)
  {
    mPricePoint = pricePoint;
  }

  private UnlimitedTrigger mUnlimitedTrigger;

  public UnlimitedTrigger getUnlimitedTrigger()
  {
    return mUnlimitedTrigger;
  }

  public void setUnlimitedTrigger(UnlimitedTrigger unlimitedTrigger)
  {
    mUnlimitedTrigger = unlimitedTrigger;
  }
}
