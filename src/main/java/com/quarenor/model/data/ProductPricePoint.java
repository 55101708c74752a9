/*
 * Serializable holder for one purchasable package: its ids, period, type, price, currency, image,
 * and title, body and success texts. It is a plain bean with no logic, where each getter returns
 * what its setter stored. It does not extend PricePoint, and its pricepointId is an int, unlike
 * the String id that PricePoint declares.
 */
package com.quarenor.model.data;

import java.io.Serializable;

public class ProductPricePoint implements Serializable
{
	private static final long serialVersionUID = -3483219431182180684L;
	
	/**
	 * A selection flag carried with the package; this class never changes it on its own.
	 */
	private boolean selected;
	private String serviceid;
	private String image;
	/**
	 * packageid is an int and serviceid a String; each is stored as given, with 0 and null as the
	 * unset values.
	 */
	private int packageid;
	private String packagePeriod;
	private String packagePeriodname;
	private String packageDescription;
	private String packageType;
    /**
     * Stored as a float without a currency of its own; currencyCode supplies the currency.
     */
    private float price;
    private String currencyCode;
    /**
     * Display texts kept exactly as set; any of them stays null if never set.
     */
    private String bodyCopy;
    private String titleCopy;
    private String successCopy;
    private int pricepointId;
	
	
	
	public String getSuccessCopy()
    {
        return successCopy;
    }

    public void setSuccessCopy(String successCopy)
    {
        this.successCopy = successCopy;
    }

    public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public String getServiceid()
	{
		return serviceid;
	}

	public void setServiceid(String serviceid)
	{
		this.serviceid = serviceid;
	}

	public String getTitleCopy()
	{
		return titleCopy;
	}

	public void setTitleCopy(String titleCopy)
	{
		this.titleCopy = titleCopy;
	}

	public String getBodyCopy()
	{
		return bodyCopy;
	}

	public void setBodyCopy(String bodyCopy)
	{
		this.bodyCopy = bodyCopy;
	}

	public String getCurrencyCode()
	{
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode)
	{
		this.currencyCode = currencyCode;
	}

	public String getImage()
	{
		return image;
	}

	public void setImage(String image)
	{
		this.image = image;
	}

	public String getPackageDescription()
	{
		return packageDescription;
	}

	public void setPackageDescription(String packageDescription)
	{
		this.packageDescription = packageDescription;
	}

	public String getPackagePeriod()
	{
		return packagePeriod;
	}

	public void setPackagePeriod(String packagePeriod)
	{
		this.packagePeriod = packagePeriod;
	}

	public String getPackagePeriodname()
	{
		return packagePeriodname;
	}

	public void setPackagePeriodname(String packagePeradName)
	{
		this.packagePeriodname = packagePeradName;
	}

	public String getPackageType()
	{
		return packageType;
	}

	public void setPackageType(String packageType)
	{
		this.packageType = packageType;
	}

	public int getPackageid()
	{
		return packageid;
	}

	public void setPackageid(int packageid)
	{
		this.packageid = packageid;
	}

	public float getPrice()
	{
		return price;
	}

	public void setPrice(float price)
	{
		this.price = price;
	}

	public int getPricepointId()
	{
		return pricepointId;
	}

	public void setPricepointId(int pricepointId)
	{
		this.pricepointId = pricepointId;
	}
}
