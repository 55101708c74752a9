/*
 * Holds the base URLs of the services the app talks to, with accessors for them. Most accessors
 * pass the base URL through HostPreference.INSTANCE.getHost, so callers receive whatever host that
 * lookup returns. The three methods ending in Original return the field directly.
 * HOST_REPLACE_ARRAY lists eleven of these bases.
 */
package com.app.check;

/**
 * host 定义
 */

public class HostDefine {

    public static final String LIVE_LINKV_NET_DEBUG = "http://featuremix-qa.live.example";
    public static final String CMS_CLOUD_URL_DEBUG = "http://featuremix-qa.live.example/init/getcmsconfig";
    public static final String STORE_LIVE_LINKV_NET = "http://esx.example";
    public static final String LIVEMESENSOR_LINKV_COM = "https://sensor-third.example";
    public static final String CALVATRA_INSIGHT_LINKV_COM = "https://insight-stream.example";
    public static final String DATAREPORT_SERVER1 = "https://report-up.example/c/";
    public static final String LDC_LINKV_NET = "https://old-collect.example";
    public static final String LDC_LINKV_NET_DEBUG = "http://old-collect-qa.example";

    public static final String PUSH_REPORT_HOST = "https://gfp.example";
    public static final String PUSH_REPORT_HOST_MAIN = "https://googlefp.example";
    public static final String PROXY_LINKV_COM = "https://iagb.example";

    public static final String IAG_LINKV_NET = "https://iag.example";
    public static final String DEBUG_IAG_LINKV_NET = "http://qa.iag.example";

    /**
     * Unlike the constants above, this field and the two below are not final and can be reassigned
     * at run time.
     */
    public static String IMAPI_LINKV_NET_DEBUG = "http://imapi-qa.example";

    public static String WWW_CALVATRA_COM = "https://www-main.example";

    public static String LIVE_LINKV_NET = "https://live-api.example";


    /**
     * The values are copied when the class initialises, so later reassigning WWW_CALVATRA_COM or
     * LIVE_LINKV_NET does not change these entries. The array leaves out the debug live, CMS,
     * old-collect debug, push report and IM API addresses.
     */
    public static final String[] HOST_REPLACE_ARRAY = {
            LIVEMESENSOR_LINKV_COM,
            LIVE_LINKV_NET,
            CALVATRA_INSIGHT_LINKV_COM,
            HostDefine.WWW_CALVATRA_COM,
            LDC_LINKV_NET,
            STORE_LIVE_LINKV_NET,
            DATAREPORT_SERVER1,
            IAG_LINKV_NET,
            DEBUG_IAG_LINKV_NET,
            PROXY_LINKV_COM,
            PUSH_REPORT_HOST_MAIN
    };

    /**
     * Every host accessor below except the Original ones goes through this single lookup.
     */
    public static String getHost(String url) {
        return HostPreference.INSTANCE.getHost(url);
    }

    public static String hostDatareportServer1() {
        return getHost(DATAREPORT_SERVER1);
    }

    public static String hostDebugIagLinkVNet() {
        return getHost(DEBUG_IAG_LINKV_NET);
    }

    public static String hostIagLinkvNet() {
        return getHost(IAG_LINKV_NET);
    }

    public static String hostImapiLinkVNetDebug() {
        return getHost(IMAPI_LINKV_NET_DEBUG);
    }

    public static String hostLdcLinkVNet() {
        return getHost(LDC_LINKV_NET);
    }

    public static String hostLdcLinkVNetDebug() {
        return getHost(LDC_LINKV_NET_DEBUG);
    }

    public static String hostLiveLinkVNet() {
        return getHost(LIVE_LINKV_NET);
    }

    public static String hostLiveLinkVNetDebug() {
        return getHost(LIVE_LINKV_NET_DEBUG);
    }

    /**
     * Bypasses getHost and returns the current value of LIVE_LINKV_NET. This can differ from the
     * array entry if the field has been reassigned.
     */
    public static String hostLiveLinkVNetOriginal() {
        return LIVE_LINKV_NET;
    }

    public static String hostCalvatraInsightlinkvCom() {
        return getHost(CALVATRA_INSIGHT_LINKV_COM);
    }

    public static String hostLivemesensorLinkVCom() {
        return getHost(LIVEMESENSOR_LINKV_COM);
    }

    public static String hostProxyLinkVCom() {
        return getHost(PROXY_LINKV_COM);
    }
    /**
     * Resolves the same base as hostPushReportHostMain.
     */
    public static String hostPush() {
            return getHost(PUSH_REPORT_HOST_MAIN);
    }
    /**
     * Uses PUSH_REPORT_HOST, which is not one of the HOST_REPLACE_ARRAY entries.
     */
    public static String hostPushReportHost() {
        return getHost(PUSH_REPORT_HOST);
    }

    public static String hostPushReportHostMain() {
        return getHost(PUSH_REPORT_HOST_MAIN);
    }

    public static String hostStoreLivelinkVNet() {
        return getHost(STORE_LIVE_LINKV_NET);
    }

    public static String hostWwwCalvatraCom() {
        return getHost(WWW_CALVATRA_COM);
    }


    /**
     * Returns the debug live address without passing it through getHost.
     */
    public static String hostLiveLinkVNetDebugOriginal() {
        return LIVE_LINKV_NET_DEBUG;
    }


    public static String hostStoreLiveLinkVNetOriginal() {
        return STORE_LIVE_LINKV_NET;
    }

}
