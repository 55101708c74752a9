/*
 * Supplies the request parameters a cloud-config base class reads through getters such as getUid,
 * getCountry and getVer. Most values are captured once, in field initializers and the constructor,
 * from app-wide helpers: the build release, locale, country code, channel helpers and the user
 * session. Each getter returns one of those fields, except getAlias and getAppId, which read
 * static sources on every call and are not parceled. The object is Parcelable, writing its nine
 * fields in a fixed order and reading them back in the same order.
 */
package com.app.livesdk;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.app.CalvaTraCommonFlavor;
import com.app.cms_cloud_config.base.BaseParamsConfig;
import com.app.util.configManager.LVConfigManager;

import app.global.CountryCodes;
import app.global.LocaleHelper;
import app.prefs.AppVersion;
import app.stats2.AppChannel;
import app.user.session.UserSession;

public class DefaultCloudParamsConfig extends BaseParamsConfig {


    /**
     * Field names do not describe their contents. deviceId holds AppVersion.getChannel() and is
     * served by getPkg. channel holds the ISO country code for getCountry. advertisingId holds
     * AppChannel.getChannel() for getChannelId.
     */
    public String deviceId = AppVersion.getChannel();
    public String appVersion = "4.3.65";
    public String channel = CountryCodes.getIsoCode();
    public String platform = "1";
    public String osVersion = Build.VERSION.RELEASE;
    public String language = LocaleHelper.getLocale().getLanguage();
    public String extra = "";
    public String advertisingId = AppChannel.getChannel();
    public String userId;

    /**
     * The uid is fixed at construction, so a later login or logout is not reflected in getUid on
     * an existing instance.
     */
    public DefaultCloudParamsConfig() {
        if (UserSession.getInstance().isLoggedIn()) {
            userId = UserSession.getInstance().getUserId();
        } else {
            // placeholder uid used when no user is logged in
            userId = "abc_10000000000ff";
        }
    }

    @Override
    public String getAlias() {
        return CalvaTraCommonFlavor.getChannel();
    }

    @Override
    public String getPlat() {
        return platform;
    }

    /** The app id the host passed to initSDK. */
    @Override
    public String getAppId() {
        return LVConfigManager.appId;
    }

    @Override
    public String getChannelId() {
        return advertisingId;
    }

    @Override
    public String getCountry() {
        return channel;
    }

    @Override
    public String getLan() {
        return language;
    }

    @Override
    public String getOsVer() {
        return osVersion;
    }


    @Override
    public String getPkg() {
        return deviceId;
    }

    @Override
    public String getUid() {
        return userId;
    }

    @Override
    public String getVer() {
        return appVersion;
    }


    @Override
    public String getXaid() {
        return extra;
    }

    public static final Parcelable.Creator<DefaultCloudParamsConfig> CREATOR = new Parcelable.Creator<DefaultCloudParamsConfig>() {
        @Override
        public DefaultCloudParamsConfig createFromParcel(Parcel source) {
            // Constructing first runs every initializer and the session lookup, then all nine
            // fields are overwritten. The parcel's values therefore win even if the current
            // session differs.
            DefaultCloudParamsConfig base = new DefaultCloudParamsConfig();
            base.deviceId = source.readString();
            base.appVersion = source.readString();
            base.channel = source.readString();
            base.platform = source.readString();
            base.osVersion = source.readString();
            base.language = source.readString();
            base.extra = source.readString();
            base.advertisingId = source.readString();
            base.userId = source.readString();
            return base;
        }

        @Override
        public DefaultCloudParamsConfig[] newArray(int size) {
            return new DefaultCloudParamsConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match createFromParcel exactly; swapping two writes would silently put
        // each value in the other field.
        dest.writeString(deviceId);
        dest.writeString(appVersion);
        dest.writeString(channel);
        dest.writeString(platform);
        dest.writeString(osVersion);
        dest.writeString(language);
        dest.writeString(extra);
        dest.writeString(advertisingId);
        dest.writeString(userId);
    }
}
