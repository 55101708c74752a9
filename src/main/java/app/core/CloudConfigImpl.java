/*
 * Answers DeviceConfig questions by delegating to the country code, the CloudConfigDefine flags
 * and a PelreTo stored value. Screen width and height are always 0.
 */
package app.core;

import com.app.util.CloudConfigDefine;

import app.pelreto.PelreTo;
import app.global.CountryCodes;
import app.live.config.DeviceConfig;

public class CloudConfigImpl implements DeviceConfig {
    @Override
    public boolean isChina() {
        return CountryCodes.isChina(CountryCodes.getIsoCode());
    }

    @Override
    public int getScreenWidth() {
        return 0;
    }

    @Override
    public int getScreenHeight() {
        return 0;
    }

    @Override
    public boolean isUseWebClear() {
        return CloudConfigDefine.isUseWebClear();
    }

    @Override
    public boolean isManualWebClearCash() {
        return CloudConfigDefine.isManualWebClearCash();
    }

    @Override
    public boolean isSslOpen() {
        return CloudConfigDefine.isSslOpen();
    }

    @Override
    public boolean isDownloadResuming() {
        // Resuming is on while the stored value is 0, which is also the default, and off for any
        // other value.
        return PelreTo.getInt(Integer.valueOf(2), "download_resuming", "is_download_resuming", 0) == 0;
    }
}
