package com.quarenor.config;

import com.quarenor.prefs.ModulePreferences;

/**
 * The installation's settings in the "app" preference module.
 */
public class LocalAppConfigImpl implements LocalAppConfig {
    private static final String LAST_RUN_VERSION = "last-run-version";
    private static final String TRANSLATIONS_URL = "translations-url";
    private static final String RULES_URL = "rules-url";

    private final ModulePreferences preferences;

    public LocalAppConfigImpl(ModulePreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean hasAlreadyRunThisVersion(int appVersion) {
        return preferences.getInt(LAST_RUN_VERSION, 0) == appVersion;
    }

    @Override
    public void setRunThisVersionForFirstTime(int appVersion) {
        preferences.put(LAST_RUN_VERSION, appVersion);
    }

    @Override
    public void resetDownloadUrls() {
        preferences.remove(TRANSLATIONS_URL);
        preferences.remove(RULES_URL);
    }
}
