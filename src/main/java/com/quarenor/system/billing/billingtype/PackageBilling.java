/*
 * Package billing data: trigger and package type as plain strings plus a package price point,
 * alongside the inherited payment provider. Setters store values unchecked, so unset fields read
 * as null.
 */
package com.quarenor.system.billing.billingtype;

import com.quarenor.model.data.PackagePricePoint;

public class PackageBilling extends Billing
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

  private String packageType;

  public String getPackageType()
  {
    return packageType;
  }

  public void setPackageType(String packageType)
  {
    this.packageType = packageType;
  }

  private PackagePricePoint pricePoint;

  public PackagePricePoint getPricePoint()
  {
    return pricePoint;
  }

  public void setPricePoint(PackagePricePoint pricePoint)
  {
    this.pricePoint = pricePoint;
  }
}
