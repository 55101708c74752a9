/*
 * Gives fixed default answers for the flavor interface, so a subclass overrides only what differs.
 * Most getters return a constant or null, the version code comes from
 * LVConfigManager.project_info.pkg, and clearCache does nothing. fetchGoldNum is the only method
 * with a side effect: when the third-party gold flag is on, it hands the request to the SDK on the
 * main thread, and otherwise it returns without touching the callback.
 */
package app.config;

import com.app.CalvaTraCommonFlavor;
import com.app.livesdk.LinkliveSDK;
import com.app.user.account.OnGoldNumCallback;
import com.app.util.configManager.LVConfigManager;

import app.common.thread.MainThreadExecutor;
import app.context.AppState;

public abstract class CommonFlavorBase implements CalvaTraCommonFlavor.Flavor {
    @Override
    public int getPlatformId() {
        return 0;
    }

    @Override
    public String getPlatformName() {
        return "service@support.example";
    }

    @Override
    public String getUid() {
        return null;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public int getBuildType() {
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getSdkVersion() {
        return 5000;
    }

    @Override
    public boolean isPrivacyAccepted() {
        return true;
    }

    @Override
    public String getLanguage() {
        return null;
    }

    @Override
    public String getCountry() {
        return "1";
    }

    @Override
    public String getRegion() {
        return null;
    }

    @Override
    public int getVersionCode() {
        return LVConfigManager.project_info.pkg;
    }

    @Override
    public String getAppId() {
        return "8";
    }

    @Override
    public String getUserAgent() {
        return "1";
    }

    @Override
    public void clearCache() {

    }

    /**
     * When is_third_party_gold_num is false the callback is never invoked, so callers must not
     * wait for a reply.
     */
    @Override
    public void fetchGoldNum(final OnGoldNumCallback callback) {
        if (LVConfigManager.configEnable.is_third_party_gold_num) {
            // The SDK call runs later on the main thread, so the callback fires after this method
            // has returned.
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    LinkliveSDK.getInstance().getCalvaTraInterface().
                            getGoldNum(AppState.getApplication(), callback);
                }
            });
        }
    }
}
