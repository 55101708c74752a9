/*
 * Holds the parameters for fetching a remote config and turns them into a query string that is
 * appended to one of two config base URLs. Subclasses supply the app-specific values through the
 * abstract getters, and plain defaults cover the rest. The server and file keys are persisted in
 * CloudPrefs under names prefixed by getUid(). Their getters load them lazily from prefs when the
 * in-memory field is empty. The built URL is cached in fullUrl after its first build, and the
 * class is Parcelable so instances can travel in Intent bundles, as DataChangeReceiver expects.
 */
package com.app.cms_cloud_config.base;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import app.pelreto.ConfigUrls;
import cms.cloud.util.CloudPrefs;
import cms.cloud.util.FileUtil;

public abstract class BaseParamsConfig implements Parcelable{

    /**
     * -1 means unset; setTypeCode and getTypeCode are the only accessors here.
     */
    public int typeCode = -1;

    /**
     * -1 means unset; DataChangeReceiver sets it to 1 before loading from file.
     */
    public int statusCode = -1;

    public String serverKey;
    public String fileKey;
    public String deviceIdentity;

    /**
     * Cache for getFullUrl; once non-empty it is returned unchanged on every later call, whichever
     * base URL is asked for.
     */
    public String fullUrl;

    public abstract String getPkg();

    public abstract String getAppId();

    public abstract String getOsVer();

    public abstract String getCountry();

    public abstract String getLan();

    public abstract String getChannelId();

    public abstract String getVer();

    public abstract String getAlias();

    public abstract String getXaid();

    public String getPlat() {
        return "1";
    }

    /**
     * 灰度发版的版本号
     */
    public String getSwitchVer(){
        return "1.0";
    }

    public String getArea() {
        return "A_US";
    }

    public String getTimeStamp() {
        return "1000000000000";
    }

    public String getUid() {
        return "";
    }

    public String getBlv() {
        return "";
    }

    public String getLv() {
        return "";
    }

    public String getLocate() {
        return "";
    }

    public String getIsVerified() {
        return "";
    }

    public String getVip() {
        return "";
    }

    public String getGender() {
        return "";
    }

    public void setTypeCode(int typeCode){
        this.typeCode = typeCode;
    }

    public int getTypeCode(){
        return this.typeCode;
    }

    /**
     * Fields are joined in a fixed order, and serverKey becomes verify_code. Every value except
     * getAlias() is null-coalesced to an empty string, so a null alias appears as the text "null".
     * With the defaults, the string starts "?plat=1&ver=..." and carries "&area=A_US" and
     * "&switch_ver=1.0".
     */
    public String buildQueryString(String serverKey){
        String queryParamsString = "?plat=" + (this.getPlat() == null ? "" : this.getPlat())
                + "&ver=" + (this.getVer() == null ? "" : this.getVer())
                + "&country=" + (this.getCountry() == null ? "" : this.getCountry())
                + "&area=" + (this.getArea() == null ? "" : this.getArea())
                + "&app_id=" + (this.getAppId() == null ? "" : this.getAppId())
                + "&timeStamp=" + (this.getTimeStamp() == null ? "" : this.getTimeStamp())
                + "&osver=" + (this.getOsVer() == null ? "" : this.getOsVer())//系统版本号
                + "&lan=" + (this.getLan() == null ? "" : this.getLan())
                + "&xaid=" + (this.getXaid() == null ? "" : this.getXaid())
                + "&locate=" + (this.getLocate() == null ? "" : this.getLocate())
                + "&uid=" + (this.getUid() == null ? "" : this.getUid())
                + "&blv=" + (this.getBlv() == null ? "" : this.getBlv())
                + "&lv=" + (this.getLv() == null ? "" : this.getLv())
                + "&channel_id=" + (this.getChannelId() == null ? "" : this.getChannelId())
                + "&is_verified=" + (this.getIsVerified() == null ? "" : this.getIsVerified())
                + "&vip=" + (this.getVip() == null ? "" : this.getVip())
                + "&gender=" + (this.getGender() == null ? "" : this.getGender())
                + "&verify_code=" + (serverKey == null ? "" : serverKey)
                + "&switch_ver=" + (this.getSwitchVer() == null ? "" : this.getSwitchVer())
                + "&pkg=" + (this.getPkg() == null ? "" : this.getPkg())
                + "&alias=" + (this.getAlias())
                ;

        return queryParamsString;
    }

    /**
     * isPrimary only matters on the first build: after primary is built, a secondary call returns
     * the cached primary URL. getServerKey here may read prefs.
     */
    public String getFullUrl(Context context, boolean isPrimary) {
        if(isPrimary){
            if(TextUtils.isEmpty(fullUrl)){
                fullUrl = ConfigUrls.primaryConfigUrl + buildQueryString(this.getServerKey(context));
            }
        }else{
            if(TextUtils.isEmpty(fullUrl)){
                fullUrl = ConfigUrls.secondaryConfigUrl + buildQueryString(this.getServerKey(context));
            }
        }

        return fullUrl;
    }

    /**
     * The prefs key is per uid; with the default empty getUid() it is just
     * "$$json_hash_key_server".
     */
    public void setServerKey(Context context, String serverKey) {
        CloudPrefs cloudPrefs = new CloudPrefs(context);
        cloudPrefs.putString(getUid() + "$$json_hash_key_server", serverKey);
        this.serverKey = serverKey;
    }

    /**
     * An unset pref also yields "", so each call re-reads prefs until a non-empty key is stored.
     */
    public String getServerKey(Context context) {
        if(TextUtils.isEmpty(serverKey)){
            CloudPrefs cloudPrefs = new CloudPrefs(context);
            serverKey = cloudPrefs.getString(getUid() + "$$json_hash_key_server", "");
        }

        return serverKey;
    }

    public void setFileKey(Context context, String fileKey) {
        CloudPrefs cloudPrefs = new CloudPrefs(context);
        cloudPrefs.putString(getUid() + "$$json_hash_key_file", fileKey);
        this.fileKey = fileKey;
    }

    public String getFileKey(Context context) {
        if(TextUtils.isEmpty(fileKey)){
            CloudPrefs cloudPrefs = new CloudPrefs(context);
            fileKey = cloudPrefs.getString(getUid() + "$$json_hash_key_file", "");
        }

       return fileKey;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Cached only once FileUtil returns a non-empty path; an empty result is recomputed on the
     * next call.
     */
    public String getDeviceIdentity(Context context) {
        if(TextUtils.isEmpty(deviceIdentity)){
            deviceIdentity = FileUtil.getConfigFilePath(context, getUid());
        }

        return deviceIdentity;
    }
}
