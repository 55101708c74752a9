/*
 * Supplies DeviceConfig answers from a lazily created synchronized singleton. Each query is
 * answered at call time by delegating to country codes, AppState values, CloudConfigDefine flags,
 * a PelreTo setting or app preferences, and nothing is cached besides the instance.
 */
package com.app.util;

import app.global.CountryCodes;
import app.context.AppState;
import app.live.config.DeviceConfig;
import app.pelreto.PelreTo;
import app.prefs.AppPreferences;

public class CloudDownloadConfig implements DeviceConfig {

  private static CloudDownloadConfig instance;

  public synchronized static CloudDownloadConfig getInstance() {
    if (instance == null) {
      instance = new CloudDownloadConfig();
    }
    return instance;
  }

  @Override public boolean isChina() {
    String isoCode = CountryCodes.getIsoCode();
    return CountryCodes.isChina(isoCode);
  }

  @Override public int getScreenHeight() {
    return (int) AppState.lastLaunchTime;
  }

  @Override public int getScreenWidth() {
    return (int) AppState.firstLaunchTime;
  }

  @Override public boolean isUseWebClear() {
    return CloudConfigDefine.isUseWebClear();
  }

  public boolean isWebClearCash() {
    return CloudConfigDefine.isWebClearCash();
  }

  @Override public boolean isManualWebClearCash() {
    return CloudConfigDefine.isManualWebClearCash();
  }

  @Override public boolean isDownloadResuming() {
    int isDownloadResuming =
        PelreTo.getInt(Integer.valueOf(2), "download_resuming",
            "is_download_resuming", 0);
    // A stored 0, which is also the default when the setting is absent, means resuming is on; any
    // other value turns it off.
    return isDownloadResuming == 0;
  }

  @Override public boolean isSslOpen() {
    // Reports true unless the isHttpsPackCapture preference is set.
    return !AppPreferences.initInstance(AppState.getApplication()).isHttpsPackCapture();
  }
}
