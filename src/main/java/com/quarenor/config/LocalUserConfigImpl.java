package com.quarenor.config;

import com.quarenor.prefs.ModulePreferences;
import com.quarenor.user.SingleSignOn;

/**
 * The logged-in user's settings in the "user" preference module.
 */
public class LocalUserConfigImpl implements LocalUserConfig {
    private static final String TRANSLATIONS_URL = "translations-url";
    private static final String RULES_URL = "rules-url";
    private static final String GCM_REG_ID = "gcm-reg-id";
    private static final String SSO_FIRST_NAME = "sso-firstname";
    private static final String SSO_AVATAR_URL = "sso-avatar";
    private static final String SSO_LK = "sso-lk";
    private static final String SSO_RK = "sso-rk";
    private static final String SSO_INSTANT = "sso-instant";
    private static final String HAS_INVITE = "has-invite";
    private static final String HAS_EXPLORE = "has-explore";
    private static final String HAS_EXPLORE_V2 = "has-explore-v2";
    private static final String IS_SHOWING_PAYWALL = "is-showing-paywall";

    private final ModulePreferences preferences;

    public LocalUserConfigImpl(ModulePreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void resetDownloadUrls() {
        preferences.remove(TRANSLATIONS_URL);
        preferences.remove(RULES_URL);
    }

    @Override
    public void storeNewGcmRegId(String token) {
        preferences.put(GCM_REG_ID, token);
    }

    @Override
    public void saveSingleSignOn(SingleSignOn singleSignOn) {
        preferences.put(SSO_FIRST_NAME, singleSignOn.firstName);
        preferences.put(SSO_AVATAR_URL, singleSignOn.avatarUrl);
        preferences.put(SSO_LK, singleSignOn.lk);
        preferences.put(SSO_RK, singleSignOn.rk);
        preferences.put(SSO_INSTANT, singleSignOn.instant);
    }

    @Override
    public void setHasInvite(boolean hasInvite) {
        preferences.put(HAS_INVITE, hasInvite);
    }

    @Override
    public void setHasExplore(boolean hasExplore) {
        preferences.put(HAS_EXPLORE, hasExplore);
    }

    @Override
    public void setHasExploreV2(boolean hasExploreV2) {
        preferences.put(HAS_EXPLORE_V2, hasExploreV2);
    }

    @Override
    public void setIsShowingPaywall(boolean isShowingPaywall) {
        preferences.put(IS_SHOWING_PAYWALL, isShowingPaywall);
    }
}
