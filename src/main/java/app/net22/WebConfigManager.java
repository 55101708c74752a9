/*
 * Picks WebView settings per host and copies them onto a WebSettings. applySettingsForUrl splits a
 * URL with extractScheme and extractHost. applySettings then looks the host up with findConfig,
 * which returns the first configs entry whose host matches case-insensitively, or else
 * defaultConfig. It writes that config's flags and, for file URLs with file access allowed, forces
 * file-URL cross access off. The manager is a lazily created singleton whose configs list and
 * defaultConfig are public and mutable; every WebConfig calls AppState.getAppContext() when
 * constructed, including the default built with the manager.
 */
package app.net22;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import app.context.AppState;

import java.net.URI;
import java.util.List;

public class WebConfigManager {

    public WebConfig defaultConfig = new WebConfig();

    /**
     * Null until assigned from outside; findConfig treats null or empty as having no host-specific
     * entries.
     */
    public List<WebConfig> configs;

    public static class WebConfig {

        /**
         * 域名/host
         */
        public String host;

        public boolean debugMode = false;

        /** An SSL error is let through only for the pinned certificates (LVWebView). */
        public boolean manualCheckSslError = false;

        public boolean thirdPartyCookies = true;

        /**
         * 启用Javascript执行
         */
        public boolean javascriptEnabled = true;

        /**
         * 启用文件读取
         */
        public boolean allowFileAccess = true;

        /**
         * 允许从file URLs中加载任意js和加载内容
         */
        public boolean allowFileAccessFromFileUrls = false;

        /**
         * 允许从file URLs中加载任意数据
         */
        public boolean allowUniversalAccessFromFileUrls = false;

        /**
         * 允许js打开窗口
         */
        public boolean javascriptCanOpenWindows = true;

        /**
         * 启用DOM Storage API
         */
        public boolean domStorageEnabled = true;

        /**
         * 启用应用缓存
         */
        public boolean appCacheEnabled = true;

        /**
         * 应用缓存路径
         */
        public String appCachePath = AppState.getAppContext().getCacheDir().getAbsolutePath();

        /**
         * 缓存模式
         */
        public int cacheMode = WebSettings.LOAD_DEFAULT;

        /**
         * 支持缩放
         */
        public boolean supportZoom = true;

        /**
         * 显示控制器
         */
        public boolean builtInZoomControls = true;

        /**
         * 是否显示控制器
         */
        public boolean displayZoomControls = false;

        /**
         * 视图内容自适应屏幕大小
         */
        public boolean useWideViewPort = true;

        /**
         * 启用layout布局算法
         */
        public boolean layoutAlgorithmEnabled = true;

        /**
         * 默认使用单一列模式
         */
        public WebSettings.LayoutAlgorithm layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN;

        /**
         * 是否匹配指定的url对应到这个配置参数
         */
        public boolean matchesHost(String urlOrHost) {
            if (TextUtils.isEmpty(urlOrHost)) {
                return false;
            }

            if (TextUtils.isEmpty(host)) {
                return false;
            }

            String currentHost = extractHost(urlOrHost);

            if (TextUtils.isEmpty(currentHost)) {
                return false;
            }

            if (host.equalsIgnoreCase(currentHost)) {
                return true;
            }

            return false;
        }

    }

    public static volatile WebConfigManager instance;

    /**
     * Double-checked locking: the volatile field makes the fully constructed manager visible to
     * other threads, and the lock ensures only one is created.
     */
    public static final WebConfigManager getInstance() {
        if (instance == null) {
            synchronized (WebConfigManager.class) {
                if (instance == null) {
                    instance = new WebConfigManager();
                }
            }
        }

        return instance;
    }

    public boolean applySettings(String protocol, String host, WebSettings webSettings) {
        if (webSettings == null) {
            return false;
        }

        // findConfig already falls back to defaultConfig, so this branch only matters when
        // defaultConfig has been set to null, and then nothing is applied.
        WebConfig config = findConfig(host);
        if (config == null) {
            config = getDefaultConfig();
            if (config == null) {
                return false;
            }
        }

        webSettings.setJavaScriptEnabled(config.javascriptEnabled);
        webSettings.setAllowFileAccess(config.allowFileAccess);
        webSettings.setAllowFileAccessFromFileURLs(config.allowFileAccessFromFileUrls);
        webSettings.setAllowUniversalAccessFromFileURLs(config.allowUniversalAccessFromFileUrls);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(config.javascriptCanOpenWindows);

        // 开启缓存
        if (config.appCacheEnabled) {
            // Cache settings are written only when enabled; with appCacheEnabled false the
            // WebSettings keep whatever cache values they already had.
            webSettings.setAppCacheEnabled(config.appCacheEnabled);
            webSettings.setAppCachePath(config.appCachePath);
            webSettings.setCacheMode(config.cacheMode);
        }

        webSettings.setDomStorageEnabled(config.domStorageEnabled);

        // 支持缩放
        webSettings.setSupportZoom(config.supportZoom);
        webSettings.setBuiltInZoomControls(config.builtInZoomControls);
        // 是否显示控制器
        webSettings.setDisplayZoomControls(config.displayZoomControls);


        // 视图内容自适应屏幕大小
        webSettings.setUseWideViewPort(config.useWideViewPort);
        // 设置文字大小
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

        // 布局算法
        if (config.layoutAlgorithmEnabled) {
            // Overview mode is switched on together with the layout algorithm, and like it is left
            // unchanged when layoutAlgorithmEnabled is false.
            webSettings.setLayoutAlgorithm(config.layoutAlgorithm);
            // 内容收缩
            webSettings.setLoadWithOverviewMode(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, hence the version guard.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // For file URLs with file access allowed, the two file-URL cross-access flags are forced
        // off whatever the config says, overriding the values written above.
        if (config.allowFileAccess && !TextUtils.isEmpty(protocol) && "file".equalsIgnoreCase(protocol)) {
            webSettings.setJavaScriptEnabled(config.javascriptEnabled);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        return true;
    }

    public boolean applySettingsForUrl(String url, WebSettings webSettings) {
        if (TextUtils.isEmpty(url) || webSettings == null) {
            return false;
        }

        String host = extractHost(url);
        String protocol = extractScheme(url);
        return applySettings(protocol, host, webSettings);
    }

    /**
     * URI.create throws on malformed input such as unescaped spaces; that is caught and gives
     * null, while a parsed URI without a host returns the input unchanged.
     */
    public static String extractHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        URI uri = null;
        try {
            uri = URI.create(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (uri == null) {
            return null;
        }

        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return url;
        }

        return host;
    }

    /**
     * Returns null for empty input, unparseable input or a URI without a scheme.
     */
    public static String extractScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        URI uri = null;
        try {
            uri = URI.create(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (uri == null) {
            return null;
        }

        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return null;
        }

        return scheme;
    }

    public WebConfig getDefaultConfig() {
        return defaultConfig;
    }

    /**
     * Compares host directly rather than through matchesHost, so an entry with a null host never
     * matches; null entries are skipped, and when hosts repeat the first match wins.
     */
    public WebConfig findConfig(String host) {
        if (TextUtils.isEmpty(host)) {
            return getDefaultConfig();
        }

        if (configs == null || configs.isEmpty()) {
            return getDefaultConfig();
        }

        for (int i = 0; i < configs.size(); i++) {
            WebConfig currentConfig = configs.get(i);
            if (currentConfig == null) {
                continue;
            }

            if (host.equalsIgnoreCase(currentConfig.host)) {
                return currentConfig;
            }
        }

        return getDefaultConfig();
    }

    /**
     * Same lookup as applySettings but without a scheme; a null host from extractHost falls back
     * to the default.
     */
    public WebConfig getConfigForUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return getDefaultConfig();
        }

        String host = extractHost(url);
        WebConfig config = findConfig(host);
        if (config == null) {
            return getDefaultConfig();
        }
        return config;
    }
}
