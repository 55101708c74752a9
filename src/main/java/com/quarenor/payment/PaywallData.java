package com.quarenor.payment;

import java.io.Serializable;

/**
 * Where a paywall is shown: the web page of the offer and the page of its perks.
 */
public class PaywallData implements Serializable {
    private String url;
    private String perksUrl;
    // The paywall's kind, set by the screen that opens it (the paywall screen knows which it asked for)
    private boolean premium;
    private boolean premiumVip;
    private boolean credits;
    private boolean product;
    private int productid;
    private boolean usePerksUrl;

    /** The same paywall, showing its perks page. */
    public static PaywallData generateForPerks(PaywallData paywallData) {
        PaywallData perks = new PaywallData();
        perks.url = paywallData.url;
        perks.perksUrl = paywallData.perksUrl;
        perks.premium = paywallData.premium;
        perks.premiumVip = paywallData.premiumVip;
        perks.credits = paywallData.credits;
        perks.product = paywallData.product;
        perks.productid = paywallData.productid;
        perks.usePerksUrl = true;
        return perks;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPerksUrl() {
        return perksUrl;
    }

    public void setPerksUrl(String perksUrl) {
        this.perksUrl = perksUrl;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public boolean isPremiumVip() {
        return premiumVip;
    }

    public void setPremiumVip(boolean premiumVip) {
        this.premiumVip = premiumVip;
    }

    public boolean isCredits() {
        return credits;
    }

    public void setCredits(boolean credits) {
        this.credits = credits;
    }

    public boolean isProduct() {
        return product;
    }

    public void setProduct(boolean product) {
        this.product = product;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public boolean isUsePerksUrl() {
        return usePerksUrl;
    }
}
