/*
 * Carries a snapshot of device, SIM, network and locale details as a mutable bean, and
 * FirstHitRequest holds one of these. Every setter stores its argument unchanged and every getter
 * returns the stored field, with no parsing or validation, so formats such as osVersion are
 * whatever the caller supplied. String fields start null and the three booleans start false until
 * set. Some accessors are final and others are not, so subclasses can override only the non-final
 * ones.
 */
package com.beltania.android;

public class PhoneInformation {
    private String connectionType;
    /**
     * mcc and mnc are strings, so any leading zeros the caller supplies are kept.
     */
    private String mcc;
    private String mnc;
    /**
     * This value is separate from DirectBillingRequest.msisdn and
     * FullProductDetailsRequest.enteredMsisdn; nothing copies between them.
     */
    private String msisdn;
    private String environment;
    /**
     * deviceId and installationId are independent fields with no link enforced between them.
     */
    private String deviceId;
    private String deviceBrand;
    private String device;
    private String deviceModel;
    private String deviceManufacturer;
    private String deviceBoard;
    private String deviceOsId;
    private String osVersion;
    /**
     * The field name isOneStepBilling differs from the property name oneStepBilling implied by the
     * accessors, which matters to a mapper that reads fields rather than getters; the same holds
     * for isRoaming.
     */
    private boolean isOneStepBilling;
    private String hash;
    /**
     * Language and country are kept apart, so combining them into a locale is left to the caller.
     */
    private String deviceLocaleLang;
    private String deviceLocaleCountry;
    private String platform;
    private String billingLibVersion;
    private String network;
    private String networkType;
    private String installationId;
    private String phoneType;
    private String simSerialNumber;
    private boolean isRoaming;
    /**
     * The accessors isHasIccCard and setHasIccCard imply the property hasIccCard, which matches
     * this field name.
     */
    private boolean hasIccCard;
    private String imsi;
    /**
     * Stored as a free string; no time-zone format is checked.
     */
    private String timeZone;

    public final boolean isOneStepBilling() {
        return this.isOneStepBilling;
    }

    /**
     * The parameter is named str but is a boolean; it is stored directly.
     */
    public final void setOneStepBilling(boolean str) {
        this.isOneStepBilling = str;
    }

    public final boolean isRoaming() {
        return this.isRoaming;
    }

    public final void setRoaming(boolean z) {
        this.isRoaming = z;
    }

    public final boolean isHasIccCard() {
        return this.hasIccCard;
    }

    public final void setHasIccCard(boolean z) {
        this.hasIccCard = z;
    }

    public String getConnectionType() {
        return this.connectionType;
    }

    public void setConnectionType(String str) {
        this.connectionType = str;
    }

    public String getMcc() {
        return this.mcc;
    }

    public void setMcc(String str) {
        this.mcc = str;
    }

    public String getMnc() {
        return this.mnc;
    }

    public void setMnc(String str) {
        this.mnc = str;
    }

    public final String getMsisdn() {
        return this.msisdn;
    }

    public final void setMsisdn(String str) {
        this.msisdn = str;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String str) {
        this.deviceId = str;
    }

    public final String getDeviceBrand() {
        return this.deviceBrand;
    }

    public final void setDeviceBrand(String str) {
        this.deviceBrand = str;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public void setDeviceModel(String str) {
        this.deviceModel = str;
    }

    public String getDeviceManufacturer() {
        return this.deviceManufacturer;
    }

    public void setDeviceManufacturer(String str) {
        this.deviceManufacturer = str;
    }

    public String getDeviceOsId() {
        return this.deviceOsId;
    }

    public void setDeviceOsId(String str) {
        this.deviceOsId = str;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public void setOsVersion(String str) {
        this.osVersion = str;
    }

    public String getHash() {
        return this.hash;
    }

    public void setHash(String str) {
        this.hash = str;
    }

    public final String getDeviceLocaleLang() {
        return this.deviceLocaleLang;
    }

    public final void setDeviceLocaleLang(String str) {
        this.deviceLocaleLang = str;
    }

    public final String getDeviceLocaleCountry() {
        return this.deviceLocaleCountry;
    }

    public final void setDeviceLocaleCountry(String str) {
        this.deviceLocaleCountry = str;
    }

    public String getPlatform() {
        return this.platform;
    }

    public void setPlatform(String str) {
        this.platform = str;
    }

    public String getBillingLibVersion() {
        return this.billingLibVersion;
    }

    public void setBillingLibVersion(String str) {
        this.billingLibVersion = str;
    }

    public String getNetwork() {
        return this.network;
    }

    public void setNetwork(String str) {
        this.network = str;
    }

    public final String getNetworkType() {
        return this.networkType;
    }

    public final void setNetworkType(String str) {
        this.networkType = str;
    }

    public String getInstallationId() {
        return this.installationId;
    }

    public void setInstallationId(String str) {
        this.installationId = str;
    }

    public String getEnvironment() {
        return this.environment;
    }

    public void setEnvironment(String str) {
        this.environment = str;
    }

    public final String getPhoneType() {
        return this.phoneType;
    }

    public final void setPhoneType(String str) {
        this.phoneType = str;
    }

    public final String getSimSerialNumber() {
        return this.simSerialNumber;
    }

    public final void setSimSerialNumber(String str) {
        this.simSerialNumber = str;
    }

    public String getImsi() {
        return this.imsi;
    }

    public void setImsi(String str) {
        this.imsi = str;
    }

    public String getTimeZone() {
        return this.timeZone;
    }

    public void setTimeZone(String str) {
        this.timeZone = str;
    }

    public final String getDevice() {
        return this.device;
    }

    public final void setDevice(String str) {
        this.device = str;
    }

    public final String getDeviceBoard() {
        return this.deviceBoard;
    }

    public final void setDeviceBoard(String str) {
        this.deviceBoard = str;
    }

}
