/*
 * Serializable configuration record whose fields carry Gson @Expose and are read and written
 * through plain getters and setters, with no checks or conversions between. It groups two
 * string-to-string maps, store and rating URLs, translation file names, Sentry settings, a splash
 * image URL, a minimum password length, an ad refresh rate and two update fields. A field missing
 * from the JSON keeps its Java default: null for strings and maps, 0 for the ints and 0.0 for the
 * float.
 */
package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Map;

public class ConfigModel implements Serializable {

    /**
     * The map is held by reference: getAblo returns it and setAblo stores the caller's map, so
     * changes on either side show in the model; aboutpages behaves the same way.
     */
    @Expose
    private Map<String, String> ablo;

    @Expose
    private int adRefreshRate;

    @Expose
    private Map<String, String> aboutpages;

    @Expose
    private String translationsfile;

    @Expose
    private String translationsfilereact;

    @Expose
    private String rateUrl;

    @Expose
    private String appStoreUrl;

    @Expose
    private String appStoreBrowserUrl;

    /**
     * Stored as given; nothing here rejects 0 or negative values.
     */
    @Expose
    private int minimumPasswordLength;

    @Expose
    private String sentryNativeDsn;

    @Expose
    private String sentryReactDsn;

    /**
     * A float, so an absent value reads as 0.0; the setter accepts any float, NaN included.
     */
    @Expose
    private float sentryPercentage;

    @Expose
    private String splashBackgroundImageUrl;

    /**
     * A string, while latestbuild is an int; neither is read or compared inside this class.
     */
    @Expose
    private String forceupdate;

    @Expose
    private int latestbuild;

    public String getTranslationsfilereact() {
        return translationsfilereact;
    }

    public void setTranslationsfilereact(String translationsfilereact) {
        this.translationsfilereact = translationsfilereact;
    }

    //region Getters and Setters
    public String getTranslationsfile() {
        return translationsfile;
    }

    public void setTranslationsfile(String translationsfile) {
        this.translationsfile = translationsfile;
    }

    public String getForceupdate() {
        return forceupdate;
    }

    public void setForceupdate(String forceupdate) {
        this.forceupdate = forceupdate;
    }

    public int getLatestbuild() {
        return latestbuild;
    }

    public void setLatestbuild(int latestbuild) {
        this.latestbuild = latestbuild;
    }

    public String getSplashBackgroundImageUrl() {
        return splashBackgroundImageUrl;
    }

    public void setSplashBackgroundImageUrl(String splashBackgroundImageUrl) {
        this.splashBackgroundImageUrl = splashBackgroundImageUrl;
    }

    public float getSentryPercentage() {
        return sentryPercentage;
    }

    public void setSentryPercentage(float sentryPercentage) {
        this.sentryPercentage = sentryPercentage;
    }

    public String getSentryNativeDsn() {
        return sentryNativeDsn;
    }

    public void setSentryNativeDsn(String sentryNativeDsn) {
        this.sentryNativeDsn = sentryNativeDsn;
    }

    public String getSentryReactDsn() {
        return sentryReactDsn;
    }

    public void setSentryReactDsn(String sentryReactDsn) {
        this.sentryReactDsn = sentryReactDsn;
    }

    public String getRateUrl() {
        return rateUrl;
    }

    public void setRateUrl(String rateUrl) {
        this.rateUrl = rateUrl;
    }

    public String getAppStoreUrl() {
        return appStoreUrl;
    }

    public void setAppStoreUrl(String appStoreUrl) {
        this.appStoreUrl = appStoreUrl;
    }

    public String getAppStoreBrowserUrl() {
        return appStoreBrowserUrl;
    }

    public void setAppStoreBrowserUrl(String appStoreBrowserUrl) {
        this.appStoreBrowserUrl = appStoreBrowserUrl;
    }

    public int getMinimumPasswordLength() {
        return minimumPasswordLength;
    }

    public void setMinimumPasswordLength(int minimumPasswordLength) {
        this.minimumPasswordLength = minimumPasswordLength;
    }

    public Map<String, String> getAboutpages() {
        return aboutpages;
    }

    public void setAboutpages(Map<String, String> aboutpages) {
        this.aboutpages = aboutpages;
    }

    public Map<String, String> getAblo() {
        return ablo;
    }

    public void setAblo(Map<String, String> ablo) {
        this.ablo = ablo;
    }

    public int getAdRefreshRate() {
        return adRefreshRate;
    }

    public void setAdRefreshRate(int adRefreshRate) {
        this.adRefreshRate = adRefreshRate;
    }
    //endregion
}
