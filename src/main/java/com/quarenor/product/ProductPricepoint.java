package com.quarenor.product;

import java.io.Serializable;

public class ProductPricepoint implements Serializable {

    private int pricepointId;
    private int packageid;
    private String packageDescription;
    private String packagePeriod;
    private String packagePeriodname;
    private String packageType;
    private String price;
    private String currencyCode;
    private String titleCopy;
    private String bodyCopy;
    private String image;
    private boolean selected;
    private String successCopy;
    private String successType;
    private String priceString;
    private String saving;
    private int serviceid;

    public int getPricepointId() {
        return pricepointId;
    }

    public void setPricepointId(int pricepointId) {
        this.pricepointId = pricepointId;
    }

    public int getPackageid() {
        return packageid;
    }

    public void setPackageid(int packageid) {
        this.packageid = packageid;
    }

    public String getPackageDescription() {
        return packageDescription;
    }

    public void setPackageDescription(String packageDescription) {
        this.packageDescription = packageDescription;
    }

    public String getPackagePeriod() {
        return packagePeriod;
    }

    public void setPackagePeriod(String packagePeriod) {
        this.packagePeriod = packagePeriod;
    }

    public String getPackagePeriodname() {
        return packagePeriodname;
    }

    public void setPackagePeriodname(String packagePeriodname) {
        this.packagePeriodname = packagePeriodname;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getTitleCopy() {
        return titleCopy;
    }

    public void setTitleCopy(String titleCopy) {
        this.titleCopy = titleCopy;
    }

    public String getBodyCopy() {
        return bodyCopy;
    }

    public void setBodyCopy(String bodyCopy) {
        this.bodyCopy = bodyCopy;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSuccessCopy() {
        return successCopy;
    }

    public void setSuccessCopy(String successCopy) {
        this.successCopy = successCopy;
    }

    public String getSuccessType() {
        return successType;
    }

    public void setSuccessType(String successType) {
        this.successType = successType;
    }

    public String getPriceString() {
        return priceString;
    }

    public void setPriceString(String priceString) {
        this.priceString = priceString;
    }

    public String getSaving() {
        return saving;
    }

    public void setSaving(String saving) {
        this.saving = saving;
    }

    public int getServiceid() {
        return serviceid;
    }

    public void setServiceid(int serviceid) {
        this.serviceid = serviceid;
    }
}
