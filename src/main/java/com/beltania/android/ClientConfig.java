/*
 * Holds client settings as a plain mutable bean: polling timings, progress-bar behaviour, which
 * billing channels are on, forced-update details, UI styling and the session number. Nothing is
 * computed or validated here. Every setter stores its argument as given and every getter returns
 * the stored field, so callers decide defaults and ranges. Fields start at Java defaults (zero,
 * false or null), except the default logo, which begins as Logo.NO_LOGO. No synchronization is
 * used, so an instance written from more than one thread needs outside coordination.
 */
package com.beltania.android;

public class ClientConfig {
    /**
     * Starts as Logo.NO_LOGO rather than null, so getDefaultLogo returns that until setDefaultLogo
     * is called; passing null to the setter replaces it with null.
     */
    private Logo defaultLogo = Logo.NO_LOGO;
    /**
     * Null until setBillingHandler runs; the getter is not final, so a subclass may return a
     * different handler.
     */
    private BillingHandler billingHandler;
    private String s;
    /**
     * Interval and timeout are raw longs with no check of sign or order, so a timeout smaller than
     * the interval is accepted as is.
     */
    private long serverPollingInterval;
    private long serverPollingTimeOut;
    private long sessionID;
    private long progressbarTimeoutDurationMs;
    private ProgressBarType progressBarType;
    /**
     * The overall billing switch and the MO, MT and direct switches are stored independently;
     * nothing here ties them together, so a channel flag can read true while billingEnabled is
     * false.
     */
    private boolean billingEnabled;
    private boolean moBillingEnabled;
    private boolean mtBillingEnabled;
    private boolean directBillingEnabled;
    private boolean errorEmailingEnabled;
    /**
     * The flag and the URL are set separately, so true with a null URL is accepted.
     */
    private boolean forceClientAppUpdate;
    private String forceClientAppUpdateUrl;
    /**
     * Expected time and distance are kept as separate numbers; any rate derived from them is
     * worked out by callers.
     */
    private long progressbarExpectedTime;
    private int distanceToCoverInExpectedTime;
    private boolean enableMtListening;
    /**
     * Not tied to billingEnabled, so it stays null even when billing is off unless
     * setBillingDisabledReason is called.
     */
    private String billingDisabledReason;
    /**
     * Zero until set, and no lower or upper bound is enforced.
     */
    private int moSendingMaxLimit;
    private DialogsLayout dialogsLayout;
    private BackgroundColor uiBackground;
    private String companyName;

    public final void setServerPollingInterval(long j) {
        this.serverPollingInterval = j;
    }

    public final void setForceClientAppUpdate(boolean z) {
        this.forceClientAppUpdate = z;
    }

    public final void setServerPollingTimeOut(long j) {
        this.serverPollingTimeOut = j;
    }

    public final boolean isErrorEmailingEnabled() {
        return this.errorEmailingEnabled;
    }

    public final void setErrorEmailingEnabled(boolean z) {
        this.errorEmailingEnabled = z;
    }

    public final boolean isEnableMtListening() {
        return this.enableMtListening;
    }

    public final boolean isMoBillingEnabled() {
        return this.moBillingEnabled;
    }

    public final void setMoBillingEnabled(boolean z) {
        this.moBillingEnabled = z;
    }

    public final boolean isMtBillingEnabled() {
        return this.mtBillingEnabled;
    }

    public final void setMtBillingEnabled(boolean z) {
        this.mtBillingEnabled = z;
    }

    public final boolean isDirectBillingEnabled() {
        return this.directBillingEnabled;
    }

    public final void setDirectBillingEnabled(boolean z) {
        this.directBillingEnabled = z;
    }

    public final int getMoSendingMaxLimit() {
        return this.moSendingMaxLimit;
    }

    public final void setMoSendingMaxLimit(int i) {
        this.moSendingMaxLimit = i;
    }

    public final boolean isForceClientAppUpdate() {
        return this.forceClientAppUpdate;
    }

    public final long getServerPollingTimeOut() {
        return this.serverPollingTimeOut;
    }

    public final String getForceClientAppUpdateUrl() {
        return this.forceClientAppUpdateUrl;
    }

    public final void setForceClientAppUpdateUrl(String str) {
        this.forceClientAppUpdateUrl = str;
    }

    public final long getServerPollingInterval() {
        return this.serverPollingInterval;
    }

    public final long getProgressbarTimeoutDurationMs() {
        return this.progressbarTimeoutDurationMs;
    }

    public final void setProgressbarTimeoutDurationMs(long j) {
        this.progressbarTimeoutDurationMs = j;
    }

    public final void setEnableMtListening(boolean z) {
        this.enableMtListening = z;
    }

    public final void setDistanceToCoverInExpectedTime(int i) {
        this.distanceToCoverInExpectedTime = i;
    }

    public final void setBillingEnabled(boolean z) {
        this.billingEnabled = z;
    }

    public final String getBillingDisabledReason() {
        return this.billingDisabledReason;
    }

    public final void setBillingDisabledReason(String str) {
        this.billingDisabledReason = str;
    }

    public final boolean isBillingEnabled() {
        return this.billingEnabled;
    }

    public final long getProgressbarExpectedTime() {
        return this.progressbarExpectedTime;
    }

    public final void setProgressbarExpectedTime(long j) {
        this.progressbarExpectedTime = j;
    }

    public final ProgressBarType getProgressBarType() {
        return this.progressBarType;
    }

    public final void setProgressBarType(ProgressBarType progressBarType) {
        this.progressBarType = progressBarType;
    }

    public final int getDistanceToCoverInExpectedTime() {
        return this.distanceToCoverInExpectedTime;
    }

    public final Logo getDefaultLogo() {
        return this.defaultLogo;
    }

    public final void setDefaultLogo(Logo logo) {
        this.defaultLogo = logo;
    }

    /**
     * Not final, unlike most accessors in this class, so subclasses may override it.
     */
    public BillingHandler getBillingHandler() {
        return this.billingHandler;
    }

    public final void setBillingHandler(BillingHandler handler) {
        this.billingHandler = handler;
    }

    public String getS() {
        return this.s;
    }

    public void setS(String str) {
        this.s = str;
    }

    public long getSessionID() {
        return this.sessionID;
    }

    /**
     * setSessionID and setSessionId both write the same sessionID field, so whichever runs last
     * wins, and getSessionID reads that value.
     */
    public void setSessionID(long j) {
        this.sessionID = j;
    }

    public void setSessionId(long j) {
        this.sessionID = j;
    }

    public void setDialogsLayout(DialogsLayout layout) {
        this.dialogsLayout = layout;
    }

    public DialogsLayout getDialogsLayout() {
        return this.dialogsLayout;
    }

    public void setUiBackground(BackgroundColor backgroundColor) {
        this.uiBackground = backgroundColor;
    }

    public BackgroundColor getUiBackground() {
        return this.uiBackground;
    }

    public void setCompanyName(String str) {
        this.companyName = str;
    }

    public String getCompanyName() {
        return this.companyName;
    }
}
