package app.live.config;

/**
 * The device and build settings that the host hands to AppState.setConfig.
 */
public interface DeviceConfig {
    int getScreenHeight();

    int getScreenWidth();

    boolean isChina();

    boolean isDownloadResuming();

    boolean isManualWebClearCash();

    boolean isSslOpen();

    boolean isUseWebClear();
}
