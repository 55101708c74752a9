/*
 * Two config endpoint URLs: the HostUrls QA host and API host, each followed by
 * /init/getcmsconfig.
 */
package app.pelreto;

import app.hostcheck.HostUrls;

public class ConfigUrls {

    public static final String primaryConfigUrl = HostUrls.getQaFeatureMixUrl()
            + "/init/getcmsconfig";
    public static final String secondaryConfigUrl = HostUrls.getApiUrl()
            + "/init/getcmsconfig";
}
