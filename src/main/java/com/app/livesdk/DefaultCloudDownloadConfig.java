/*
 * Supplies common cloud-config values from the module cloud config, the region ISO code and
 * CloudConfigDefine flags; screen width and height are always reported as 0.
 */
package com.app.livesdk;

import com.app.GlobalEnv;
import com.app.cms_cloud_config.CloudConfigExtra;
import com.app.common.util.ICommonCloudConfig;
import com.app.util.CloudConfigDefine;

public class DefaultCloudDownloadConfig implements ICommonCloudConfig {
    /**
     * Returns true when the configured download_resuming value is 0. The default passed in is also
     * 0, so it returns true when the value is not set.
     */
    @Override
    public boolean isDownloadResuming() {
        // 获取某个模块内部云转的值
        return 0 ==
                CloudConfigExtra.getIntValue(
                        2,
                        "download_resuming",
                        "is_download_resuming",
                        0
                );
    }

    @Override
    public boolean isChina() {
        return GlobalEnv.isChina(GlobalEnv.getISOCode());
    }

    @Override
    public boolean isWebClearCash() {
        return CloudConfigDefine.isWebClearCash();
    }

    @Override
    public boolean isManualWebClearCash() {
        return CloudConfigDefine.isManualWebClearCash();
    }

    @Override
    public boolean isUseWebClear() {
        return CloudConfigDefine.isUseWebClear();
    }

    @Override
    public boolean isSslOpen() {
        return CloudConfigDefine.isSslOpen();
    }

    @Override
    public int getScreenWidth() {
        return 0;
    }

    @Override
    public int getScreenHeight() {
        return 0;
    }

}
