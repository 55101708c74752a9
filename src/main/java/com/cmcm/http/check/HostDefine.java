/*
 * Holds the fixed default base URLs of the backend services and resolves each one through
 * HostPreference.INSTANCE.getReplaceHost, so callers get whatever host that preference maps the
 * default to. The four named getters wrap resolveHost for single defaults, and hostUrls gathers
 * every default into one array for code that must walk all hosts.
 */
package com.cmcm.http.check;

public class HostDefine {

    public static final String DOMAIN_SENSOR = "https://sensor.service.example";
    public static final String DOMAIN_PARTNER_API = "https://partner.service.example";
    public static final String DOMAIN_QUALITY_PULL = "https://quality-pull.service.example";
    public static final String DOMAIN_PARTNER_IMAPI = "https://partner-imapi.service.example";
    public static final String DOMAIN_BUSNO_IMAPI = "https://imapi.service.example";
    public static final String DOMAIN_CDN = "https://www.app.example";
    public static final String DOMAIN_LDC = "https://ldc.service.example";
    public static final String DOMAIN_ESX = "http://esx.service.example";
    public static final String DOMAIN_TUC_TRY = "https://tuc.service.example/report";
    public static final String DOMAIN_TUC_TRY_BACKUP = "https://tuc.backup.example/report";
    public static final String DOMAIN_HELP_TRY = "https://help1.service.example/c/";
    public static final String DOMAIN_HELP_TRY_BACKUP = "https://helpshare1.service.example/c";
    public static final String DOMAIN_IAG_TRY = "https://iag.service.example";
    public static final String DOMAIN_IAGB_TRY = "https://iagb.service.example";
    public static final String DOMAIN_IAG_QA = "http://qa.iag.service.example";
    public static final String DOMAIN_GFP_TRY = "https://googlefp.service.example";

    /**
     * Lists each of the sixteen constants above exactly once, but not in declaration order: the
     * two imapi hosts and the QA and iagb hosts are swapped, so code indexing into it must not
     * assume field order.
     */
    public static final String[] hostUrls ={
            DOMAIN_SENSOR,
            DOMAIN_PARTNER_API,
            DOMAIN_QUALITY_PULL,
            DOMAIN_BUSNO_IMAPI,
            DOMAIN_PARTNER_IMAPI,
            DOMAIN_CDN,
            DOMAIN_LDC,
            DOMAIN_ESX,
            DOMAIN_TUC_TRY,
            DOMAIN_TUC_TRY_BACKUP,
            DOMAIN_HELP_TRY,
            DOMAIN_HELP_TRY_BACKUP,
            DOMAIN_IAG_TRY,
            DOMAIN_IAG_QA,
            DOMAIN_IAGB_TRY,
            DOMAIN_GFP_TRY,
    };

    /**
     * Each getter passes its fixed default through resolveHost instead of returning the constant,
     * so its result follows the current replacement mapping.
     */
    public static String getQaIagHost() {
        return resolveHost(DOMAIN_IAG_QA);
    }
    public static String getIagHost() {
        return resolveHost(DOMAIN_IAG_TRY);
    }
    public static String getPartnerHost() {
        return resolveHost(DOMAIN_PARTNER_API);
    }
    public static String getIagbHost() {
        return resolveHost(DOMAIN_IAGB_TRY);
    }

    // Looks up the host actually used in place of the given default host.
    public static String resolveHost(String host) {
        // Reads the shared preference on every call with no caching here, so a changed mapping
        // shows up on the next lookup.
        return HostPreference.INSTANCE.getReplaceHost(host);
    }
}
