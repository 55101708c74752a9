/*
 * Keeps the default service base URLs and rewrites URLs onto configured hosts. Every getter passes
 * its field through mapHost, except getDnsConfigUrl, getEsxBaseUrl and getQaNetworkUrl, which
 * return theirs raw. mapHost asks HostConfig.INSTANCE for the host configured for an origin.
 * resolveUrl sends only web-site links to rewriteHost, which swaps a URL's scheme and host for the
 * mapped origin and keeps its path and query.
 */
package app.hostcheck;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class HostUrls {

    /**
     * These fields are public and not final, so an assignment anywhere changes what the getters
     * look up.
     */
    public static String apiBaseUrl = "https://api.streamapp.example";

    public static String imBaseUrl = "https://imapi.streamapp.example";

    public static String ldcBaseUrl = "https://ldc.streamapp.example";

    public static String sensorBaseUrl = "https://sensor.streamapp.example";

    public static String qualityBaseUrl = "https://quality-pull.streamapp.example";

    public static String webBaseUrl = "https://www.streamapp.example";

    public static String iagBaseUrl = "https://iag.streamapp.example";

    public static String iagKerberosBaseUrl = "https://iag.gateway.example";

    public static String esxBaseUrl = "http://esx.edgecloud.example";

    public static String googleFpBaseUrl = "https://googlefp.streamapp.example";

    public static String dnsConfigUrl = "https://s3.amazonaws.com/streamapp-frontend-config/dns/v2/index.json";

    public static String qaFeatureMixUrl = "http://featuremix-qa.stage.streamapp.example";

    public static String qaImUrl = "http://imapi-qa.streamapp.example";

    public static String qaLdcUrl = "http://ldc-qa.streamapp.example";

    public static String qaNetworkUrl = "http://nqa.streamapp.example";

    public static String qaIagUrl = "http://qa.iag.streamapp.example";

    public static String qaIagKerberosUrl = "http://qa_iag.gateway.example";

    /**
     * A separate array of literals, not built from the fields above, so reassigning a field leaves
     * this list as it was.
     */
    public static String[] allHostUrls = {"https://sensor.streamapp.example", "https://api.streamapp.example", "https://quality-pull.streamapp.example", "https://imapi.streamapp.example", "https://www.streamapp.example", "https://ldc.streamapp.example", "http://esx.edgecloud.example", "https://iag.streamapp.example", "http://qa.iag.streamapp.example", "https://googlefp.streamapp.example", "http://sad.streamapp.example"};

    /**
     * Loads the class, so the base URLs above are set before the first request.
     */
    public static void init() {
    }

    public static String resolveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The second test matches the host name without a scheme, so web-site links on http, or
        // with a longer prefix, are also sent to rewriteHost; any other URL comes back unchanged.
        if (url.contains(webBaseUrl) || url.contains("www.streamapp.example")) {
            return rewriteHost(url);
        }
        return url;
    }

    public static String rewriteHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Resource and file URLs return null, not the input.
        if (url.startsWith("res:") || url.startsWith("file:")) {
            return null;
        }
        URL parsedUrl = null;
        try {
            parsedUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A string that java.net.URL cannot parse is returned as given.
        if (parsedUrl == null) {
            return url;
        }
        String host = parsedUrl.getHost();
        if (TextUtils.isEmpty(host)) {
            return url;
        }
        String origin = parsedUrl.getProtocol() + "://" + host;
        String mapHost = mapHost(origin);
        if (TextUtils.isEmpty(mapHost)) {
            return url;
        }
        // A mapping that equals the origin, ignoring case, keeps the original string, including
        // any port or fragment.
        if (origin.equalsIgnoreCase(mapHost)) {
            return url;
        }
        StringBuilder rt = new StringBuilder();
        rt.append(mapHost);
        rt.append(parsedUrl.getPath());
        String query = parsedUrl.getQuery();
        if (!TextUtils.isEmpty(query)) {
            rt.append("?");
            rt.append(query);
        }
        return rt.toString();
    }

    /**
     * Looks up the configured host for a base URL.
     */
    public static String mapHost(String baseUrl) {
        return HostConfig.INSTANCE.getHost(baseUrl);
    }

    public static String getDnsConfigUrl() {
        return dnsConfigUrl;
    }

    public static String getQaIagUrl() {
        return mapHost(qaIagUrl);
    }

    public static String getQaIagKerberosUrl() {
        return mapHost(qaIagKerberosUrl);
    }

    public static String getIagUrl() {
        return mapHost(iagBaseUrl);
    }

    public static String getIagKerberosUrl() {
        return mapHost(iagKerberosBaseUrl);
    }

    public static String getImUrl() {
        return mapHost(imBaseUrl);
    }

    public static String getQaImUrl() {
        return mapHost(qaImUrl);
    }

    public static String getLdcUrl() {
        return mapHost(ldcBaseUrl);
    }

    public static String getQaLdcUrl() {
        return mapHost(qaLdcUrl);
    }

    public static String getApiUrl() {
        return mapHost(apiBaseUrl);
    }

    public static String getQaFeatureMixUrl() {
        return mapHost(qaFeatureMixUrl);
    }

    public static String getQualityUrl() {
        return mapHost(qualityBaseUrl);
    }

    public static String getSensorUrl() {
        return mapHost(sensorBaseUrl);
    }

    public static String getGoogleFpUrl() {
        return mapHost(googleFpBaseUrl);
    }

    public static String getEsxUrl() {
        return mapHost(esxBaseUrl);
    }

    /**
     * Raw field, unlike getEsxUrl, which maps it.
     */
    public static String getEsxBaseUrl() {
        return esxBaseUrl;
    }

    public static String getWebUrl() {
        return mapHost(webBaseUrl);
    }

    public static String getQaNetworkUrl() {
        return qaNetworkUrl;
    }
}
