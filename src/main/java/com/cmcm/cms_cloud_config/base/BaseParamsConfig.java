/*
 * Describes the client to the cloud config service. Subclasses supply the app, version, country,
 * device and user values, and buildQueryString joins them with a signature into a query string.
 * The class also keeps the last file and server hashes and the cached config text, loading each
 * lazily from shared preferences or from a file chosen by getUid. Hashes are saved to memory and
 * preferences together. Both version bounds start at -1 until their setters are called.
 */
package com.cmcm.cms_cloud_config.base;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cmcm.cms_cloud_config.util.FileUtil;
import com.cmcm.cms_cloud_config.util.SpConfig;

public abstract class BaseParamsConfig implements Parcelable {
    public int minVersion = -1;
    public int maxVersion = -1;

    /**
     * In-memory copies of stored values; while one is null or empty, its getter reloads it from
     * storage.
     */
    public String serverHash;
    public String fileHash;
    public String cacheKey;
    public String cachedConfig;

    public int getMaxVersion() {
        return maxVersion;
    }

    public int getMinVersion() {
        return minVersion;
    }

    /**
     * Builds "?key=value&..." with the keys in a fixed order, writing an empty value for a null
     * getter result and appending values as they are. For example, with the default getters,
     * getAppId "7" and null getVersion and getCountry, it starts
     * "?plat=1&ver=&country=&area=A_US&app_id=7&".
     */
    public String buildQueryString(String signResult) {
        StringBuilder builder = new StringBuilder();
        builder.append("?");
        builder.append("plat").append("=").append(getPlatform() == null ? "" : getPlatform()).append("&");
        builder.append("ver").append("=").append(getVersion() == null ? "" : getVersion()).append("&");
        builder.append("country").append("=").append(getCountry() == null ? "" : getCountry()).append("&");
        builder.append("area").append("=").append(getArea() == null ? "" : getArea()).append("&");
        builder.append("app_id").append("=").append(getAppId() == null ? "" : getAppId()).append("&");
        builder.append("timeStamp").append("=").append(getTimeStamp() == null ? "" : getTimeStamp()).append("&");
        builder.append("osver").append("=").append(getOsVersion() == null ? "" : getOsVersion()).append("&");
        builder.append("lan").append("=").append(getLanguage() == null ? "" : getLanguage()).append("&");
        builder.append("xaid").append("=").append(getXaid() == null ? "" : getXaid()).append("&");
        builder.append("locate").append("=").append(getLocate() == null ? "" : getLocate()).append("&");
        builder.append("uid").append("=").append(getUid() == null ? "" : getUid()).append("&");
        builder.append("blv").append("=").append(getBlv() == null ? "" : getBlv()).append("&");
        builder.append("lv").append("=").append(getLv() == null ? "" : getLv()).append("&");
        builder.append("channel_id").append("=").append(getChannelId() == null ? "" : getChannelId()).append("&");
        builder.append("is_verified").append("=").append(isVerified() == null ? "" : isVerified()).append("&");
        builder.append("vip").append("=").append(getVip() == null ? "" : getVip()).append("&");
        builder.append("gender").append("=").append(getGender() == null ? "" : getGender()).append("&");
        // verify_code is the only value not taken from a getter; it comes from signResult.
        builder.append("verify_code").append("=").append(signResult == null ? "" : signResult).append("&");
        builder.append("switch_ver").append("=").append(getSwitchVersion() == null ? "" : getSwitchVersion()).append("&");
        builder.append("alias").append("=").append(getAlias() == null ? "" : getAlias()).append("&");
        // The last pair has no trailing "&".
        builder.append("pkg").append("=").append(getPkg() == null ? "" : getPkg());
        return builder.toString();
    }

    public abstract String getAppId();

    public String getPlatform() {
        return "1";
    }

    public String getSwitchVersion() {
        return "1.0";
    }

    public abstract String getVersion();

    public abstract String getCountry();

    public String getArea() {
        return "A_US";
    }

    public String getTimeStamp() {
        return "1000000000000";
    }

    public String getBlv() {
        return "";
    }

    public String getLv() {
        return "";
    }

    public String getVip() {
        return "";
    }

    public String getLocate() {
        return "";
    }

    public abstract String getAlias();

    public String getGender() {
        return "";
    }

    public String isVerified() {
        return "";
    }

    public abstract String getOsVersion();

    public abstract String getLanguage();

    public abstract String getXaid();

    public abstract String getChannelId();

    public abstract String getPkg();

    public String getUid() {
        return "";
    }

    public String getDefaultConfig(Context context, boolean isTestEvn) {
        return "";
    }

    public void saveFileHash(Context context, String hash) {
        SpConfig config = new SpConfig(context);
        // The getUid prefix keeps separate hash entries for each user id; each call creates a new
        // SpConfig over the given context.
        config.putString(getUid() + "$$json_hash_key_file", hash);
        fileHash = hash;
    }

    public void saveServerHash(Context context, String hash) {
        SpConfig config = new SpConfig(context);
        config.putString(getUid() + "$$json_hash_key_server", hash);
        serverHash = hash;
    }

    public String getFileHash(Context context) {
        // Preferences are read with "" as the fallback only while the field is null or empty, so a
        // hash never saved is looked up again on every call.
        if (TextUtils.isEmpty(fileHash)) {
            SpConfig config = new SpConfig(context);
            fileHash = config.getString(getUid() + "$$json_hash_key_file", "");
        }
        return fileHash;
    }

    public String getCachedConfig(Context context) {
        if (TextUtils.isEmpty(cachedConfig)) {
            // Once a non-empty text is read for the current uid it stays in memory, and later
            // changes to the file are not picked up by this instance.
            cachedConfig = FileUtil.readConfigFile(context, getUid());
        }
        return cachedConfig;
    }

    public String getServerHash(Context context) {
        if (TextUtils.isEmpty(serverHash)) {
            SpConfig config = new SpConfig(context);
            serverHash = config.getString(getUid() + "$$json_hash_key_server", "");
        }
        return serverHash;
    }

    public void setMaxVersion(int maxVersion) {
        this.maxVersion = maxVersion;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

}
