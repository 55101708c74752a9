/*
 * Supplies the request parameters, such as app id, channel, country, language, OS and user id,
 * that BaseParamsConfig reads through its getter overrides. Most values are looked up from
 * app-wide helpers on each call. platform, language and deviceId are held as fields, and they are
 * the only values written to and restored from a Parcel.
 */
package com.app.live.utils.cloudconfig;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.CalvaTraCommonFlavor;
import com.app.cms_cloud_config.base.BaseParamsConfig;

import app.global.CountryCodes;
import app.global.LocaleHelper;
import app.context.AppState;
import app.device.AppEnvUtils;
import app.prefs.AppVersion;
import app.stats2.AppChannel;
import app.config.AppDiagnostics;
import app.user.session.UserSession;

public class CloudParamsConfig extends BaseParamsConfig {
    public String platform = "1";
    public String language = "";
    public String deviceId;

    public CloudParamsConfig() {
        // A logged-out session uses a fixed constant as the id instead of a user id.
        if (!UserSession.getInstance().isLoggedIn()) {
            deviceId = "abc_10000000000ff";
        } else {
            deviceId = UserSession.getInstance().getUserId();
        }
    }

    @Override
    public String getAlias() {
        return CalvaTraCommonFlavor.getChannel();
    }

    @Override
    public String getAppId() {
        return platform;
    }

    @Override
    public String getChannelId() {
        return AppChannel.getChannel();
    }

    @Override
    public String getCountry() {
        return CountryCodes.getIsoCode();
    }

    @Override
    public String getLan() {
        // The locale's language is looked up only while the field is empty, then cached; an empty
        // value read from a parcel triggers a fresh lookup.
        if (TextUtils.isEmpty((language))) {
            language = LocaleHelper.getLocale().getLanguage();
        }
        return language;
    }

    @Override
    public String getOsVer() {
        return AppDiagnostics.systemVersion;
    }

    @Override
    public String getPkg() {
        return AppVersion.getChannel();
    }

    @Override
    public String getUid() {
        return deviceId;
    }

    @Override
    public String getVer() {
        return "4.3.65";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in createFromParcel: platform, language,
        // then deviceId.
        dest.writeString(platform);
        dest.writeString(language);
        dest.writeString(deviceId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CloudParamsConfig> CREATOR = new Parcelable.Creator<CloudParamsConfig>() {
        public CloudParamsConfig createFromParcel(Parcel in) {
            // The constructor first consults the session for deviceId; the parcel values then
            // overwrite all three fields.
            CloudParamsConfig config = new CloudParamsConfig();
            config.platform = in.readString();
            config.language = in.readString();
            config.deviceId = in.readString();
            return config;
        }

        public CloudParamsConfig[] newArray(int size) {
            return new CloudParamsConfig[size];
        }
    };

    @Override
    public String getXaid() {
        return AppEnvUtils.getAndroidId(AppState.getApplication());
    }
}
