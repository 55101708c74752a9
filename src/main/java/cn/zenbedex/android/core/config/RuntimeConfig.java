package cn.zenbedex.android.core.config;

import cn.zenbedex.android.shell.settings.Constants;

public class RuntimeConfig {
    public static int timeout = 3000;
    public static String env_type = Constants.DEFAULT_ENV_TYPE;
    public static String double_url = Constants.DEFAULT_DOUBLE_URL;
    public static String proxy_url = Constants.DEFAULT_PROXY_URL;
    public static String custom_url = Constants.DEFAULT_CUSTOM_URL;
    public static String partner_code = Constants.DEFAULT_PARTNER_CODE;
    public static boolean debug_enabled = false;
    public static boolean offline_mode = false;
    public static boolean secure_mode = false;
    public static int max_count = Integer.MAX_VALUE;
    public static String domain = Constants.DEFAULT_DOMAIN;
    public static String appname = Constants.DEFAULT_APPNAME;
    public static boolean report_enabled = true;
    public static boolean sync_enabled = true;
    public static int read_timeout = 15000;
}
