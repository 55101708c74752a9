package com.app.common.util;

/**
 * Supplies cloud-controlled switches and screen size to common code.
 */
public interface ICommonCloudConfig {

    /**
     * 是否为中国区域。
     */
    boolean isChina();

    /**
     * 是否支持下载断点续传。
     */
    boolean isDownloadResuming();

    /**
     * 返回 ssl 证书校验开关。
     *
     * @return 返回值是 ssl 证书校验开关，如果返回值为 true ，则打开 ssl 证书校验；否则关闭 ssl 证书校验。
     */
    boolean isSslOpen();

    /**
     * web清除缓存配置
     */
    boolean isWebClearCash();

    /**
     * 手动清除缓存开关
     */
    boolean isManualWebClearCash();

    /**
     * 是否使用 WebView 清除缓存机制
     */
    boolean isUseWebClear();

    int getScreenWidth();

    int getScreenHeight();
}
