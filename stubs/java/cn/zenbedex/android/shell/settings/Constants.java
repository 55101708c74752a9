package cn.zenbedex.android.shell.settings;

import cn.zenbedex.android.shell.FMAgent;

/*
 * Stand-in for the device-risk SDK shell's settings (the shell isn't had; its defaults are hidden
 * values): production environment, no preset server addresses, partner code or app name.
 */
public final class Constants {
    public static final String VERSION = null;
    public static final String DEFAULT_ENV_TYPE = FMAgent.ENV_PRODUCTION;
    public static final String DEFAULT_DOUBLE_URL = null;
    public static final String DEFAULT_PROXY_URL = null;
    public static final String DEFAULT_CUSTOM_URL = null;
    public static final String DEFAULT_PARTNER_CODE = null;
    public static final String DEFAULT_DOMAIN = null;
    public static final String DEFAULT_APPNAME = null;

    private Constants() {
    }
}
