/*
 * Keeps reporting state in a preference store named "datareport" and exposes it as one lazily
 * built shared instance. That state covers channel ids, invite code, report timestamps,
 * attribution fields and a first-run flag. Typed get and put helpers wrap the store, and each
 * named accessor below reads or writes one fixed key through them, with an empty string or zero as
 * default. Building the instance also records whether this is the first run after install.
 */
package com.app.datareport;

import android.content.Context;
import android.text.TextUtils;

import com.app.common.sp.SharedPreferencesStore;

/**
 * 埋点的存储
 */
public class DatareportSP {
    public static final String PREF_CHANNEL_ID = "datareport_channel_id";

    public static final String PREF_CHANNEL_ID2 = "datareport_channel_id2";

    /**
     * 是否第一次安装启动
     */
    public static final String PREF_FIRST_INSTALL_RUN = "datareport_first_install_run";

    /**
     * 邀请码
     */
    public static final String PREF_INVITE_CODE = "datareport_invite_code";

    /**
     * 最后一次上报的时机
     */
    public static final String PREF_LAST_SRV_RPT_TIME = "datareport_time_last_rpt_srv";

    /**
     * 是否第一次上报服务
     */
    public static final String PREF_RPT_FIRST_SERVICE = "datareport_rpt_fist_srv";

    public static final String PREF_LAST_BATCH_REPORT_TIME = "datareport_last_batch_report_time";

    public static final String PREF_MEDIA_SOURCE = "media_source";

    public static final String PREF_CAMPAIGN = "campaign";

    public static final String PREF_CAMPAIGN_ID = "campaign_id";

    public static final String PREF_AGENCY = "agency";

    public static final String PREF_AD_ID = "ad_id";

    public static final String PREF_AF_STATUS = "af_status";

    public static final String PREF_AF_SITEID = "af_siteid";

    public static final String PREF_INSTALL_TIME = "install_time";

    /**
     * Captured once in the constructor, so it describes the run that built the instance, not the
     * current stored flag.
     */
    public boolean firstInstallRun = false;

    public SharedPreferencesStore prefs;

    /**
     * Default for a missing channel key; ChannelUtils.getId maps this 0 to its own fallback of
     * 200001.
     */
    public final static int DEFAULT_CHANNEL = 0;

    public static DatareportSP instance;

    /**
     * The flag must be read before it is set to 1: a missing or 0 value means no earlier run wrote
     * it, so this run counts as the first.
     */
    public DatareportSP(final Context context) {
        prefs = SharedPreferencesStore.getByNameWithMigration(context, "datareport");

        firstInstallRun = getIntPref(PREF_FIRST_INSTALL_RUN, 0) == 0;
        putIntPref(PREF_FIRST_INSTALL_RUN, 1);
    }

    /**
     * Synchronized on the class so only one instance is built; the context is used only by the
     * call that creates it, and later calls ignore their argument.
     */
    public synchronized static DatareportSP getInstance(final Context context) {
        if (instance == null) {
            instance = new DatareportSP(context);
        }
        return instance;
    }

    public final int getIntPref(final String name, final int defValue) {

        return prefs.getInt(name, defValue);
    }

    /**
     * Each put helper opens a new editor from prefs and writes a single key through it.
     */
    public final void putIntPref(final String name, final int value) {
        prefs.edit().putInt(name, value);
    }

    public final void putStringPref(String name, String value) {
        prefs.edit().putString(name, value);
    }

    public final String getStringPref(String name, String defValue) {

        return prefs.getString(name, defValue);
    }

    public final void putLongPref(final String name, final long value) {
        prefs.edit().putLong(name, value);
    }

    public final long getLongPref(final String name, final long defvalue) {
        return prefs.getLong(name, defvalue);
    }

    /**
     * 获取渠道id，如果没有，返回0
     */
    public int getChannelId() {
        return getIntPref(PREF_CHANNEL_ID, DEFAULT_CHANNEL);
    }

    public String getChannelId2() {
        String chId2 = getStringPref(PREF_CHANNEL_ID2, "");
        // Guards against the store handing back null, so callers always get a string.
        return chId2 != null ? chId2 : "";
    }

    public String getInviteCode() {
        return getStringPref(PREF_INVITE_CODE, "");
    }

    /**
     * Both timestamp getters return 0 when nothing was stored yet.
     */
    public long getLastRptSrvTime() {
        return getLongPref(PREF_LAST_SRV_RPT_TIME, 0);
    }

    public long getLastbatchReportTime() {
        return getLongPref(PREF_LAST_BATCH_REPORT_TIME, 0);
    }

    /**
     * This getter and the attribution getters after it each default to an empty string when their
     * key was never written.
     */
    public String getPrefAdId() {
        return getStringPref(PREF_AD_ID, "");
    }

    public String getPrefAfSiteid() {
        return getStringPref(PREF_AF_SITEID, "");
    }

    public String getPrefAfStatus() {
        return getStringPref(PREF_AF_STATUS, "");
    }

    public String getPrefAgency() {
        return getStringPref(PREF_AGENCY, "");
    }

    public String getPrefCampaign() {
        return getStringPref(PREF_CAMPAIGN, "");
    }

    public String getPrefCampaignId() {
        return getStringPref(PREF_CAMPAIGN_ID, "");
    }

    public String getPrefInstallTime() {
        return getStringPref(PREF_INSTALL_TIME, "");
    }

    public String getPrefMediaSource() {
        return getStringPref(PREF_MEDIA_SOURCE, "");
    }

    public boolean isFirstInstallRun() {
        return firstInstallRun;
    }

    /**
     * A missing key reads as 0 and so counts as true; setFirstRptService writes the same encoding.
     */
    public boolean isFirstRptService() {
        return getIntPref(PREF_RPT_FIRST_SERVICE, 0) == 0;
    }

    public void setChannelId(int channelId) {
        putIntPref(PREF_CHANNEL_ID, channelId);
    }

    /**
     * 只设置一次，后面不需要改了
     */
    public void setChannelId2(String channelId2) {
        String pref = getChannelId2();
        // An empty channelId2 leaves the stored value empty, so a later call can still set it;
        // once a non-empty value is stored, every further call is ignored.
        if (TextUtils.isEmpty(pref)) {
            putStringPref(PREF_CHANNEL_ID2, channelId2);
        }
    }

    public void setFirstRptService(boolean b) {
        // The flag is stored inverted: true writes 0 and false writes 1, matching
        // isFirstRptService, which treats 0 as true.
        putIntPref(PREF_RPT_FIRST_SERVICE, b ? 0 : 1);
    }

    public void setInviteCode(String inviteCode) {
        putStringPref(PREF_INVITE_CODE, inviteCode);
    }

    public void setLastBatchReportTime(long time) {
        putLongPref(PREF_LAST_BATCH_REPORT_TIME, time);
    }

    public void setLastRptSrvTime(long time) {
        putLongPref(PREF_LAST_SRV_RPT_TIME, time);
    }

    public void setPrefAdId(String adid) {
        putStringPref(PREF_AD_ID, adid);
    }

    public void setPrefAfSiteid(String siteid) {
        putStringPref(PREF_AF_SITEID, siteid);
    }

    public void setPrefAfStatus(String status) {
        putStringPref(PREF_AF_STATUS, status);
    }

    public void setPrefAgency(String agency) {
        putStringPref(PREF_AGENCY, agency);
    }

    public void setPrefCampaign(String campaign) {
        putStringPref(PREF_CAMPAIGN, campaign);
    }

    public void setPrefCampaignId(String campaignId) {
        putStringPref(PREF_CAMPAIGN_ID, campaignId);
    }

    public void setPrefInstallTime(String installTime) {
        putStringPref(PREF_INSTALL_TIME, installTime);
    }

    public void setPrefMediaSource(String mediaSource) {
        putStringPref(PREF_MEDIA_SOURCE, mediaSource);
    }
}
