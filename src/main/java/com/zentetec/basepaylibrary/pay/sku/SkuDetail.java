/*
 * Mutable holder for one store item: id, type, title, description, display price, price in micros,
 * currency code and an untyped origin object. itemType is fixed by the constructor and has no
 * getter; the other fields, except sourceJson, are read and written through plain getters and
 * setters.
 */
package com.zentetec.basepaylibrary.pay.sku;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class SkuDetail {
    private String type;
    private String sku;
    private String title;
    /**
     * priceMicros starts as the string "0" and currencyCode as an empty string, so both read
     * non-null before their setters run; the other strings start null.
     */
    private String priceMicros = "0";
    private String price;
    private String currencyCode="";
    private String itemType;
    private Object origin;
    private String description;
    private String sourceJson;

    public SkuDetail(String itemType) {
        this.itemType = itemType;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDescription() {
        return description;
    }

    public Object getOrigin() {
        return origin;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceMicros() {
        return priceMicros;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOrigin(Object origin) {
        this.origin = origin;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceMicros(String priceMicros) {
        this.priceMicros = priceMicros;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // A non-empty sourceJson is returned verbatim; otherwise the summary lists sku, type,
        // price, title and description and leaves out priceMicros, currencyCode, itemType and
        // origin.
        if (!TextUtils.isEmpty(sourceJson)) {
            return sourceJson;
        }
        return "SkuDetail{" +
                "sku='" + sku + '\'' +
                ", type='" + type + '\'' +
                ", price='" + price + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

}
