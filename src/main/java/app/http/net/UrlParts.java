/*
 * Splits a URL string into its scheme and host, first through java.net.URL and, when that rejects
 * the string, by plain text search. Parsing runs once in the constructor, and any exception it
 * throws is swallowed, so the fields stay null or only partly set.
 */
package app.http.net;

import android.text.TextUtils;

import java.net.URL;

public class UrlParts {
    public String url;

    public UrlParts(String url) {
        this.url = url;
        try {
            parseUrl();
        } catch (Exception e) {
        }
    }


    public static final UrlParts parse(String url) {
        return new UrlParts(url);
    }


    public String scheme;
    public String host;

    public String getHost() {
        return host;
    }

    public final void parseUrl() {
        if (TextUtils.isEmpty(url)) return;
        URL urlObj = null;
        try {
            urlObj = new URL(url);
            scheme = urlObj.getProtocol();
            host = urlObj.getHost();
        } catch (Exception e) {
            // URL rejects protocols it has no handler for, such as custom app schemes; the text
            // before "://" is then taken as the scheme.
            int sc = url.indexOf("://");
            if (sc > 0) {
                scheme = url.substring(0, sc);
            }
            host = null;
        }

        if (TextUtils.isEmpty(scheme)) {
            return;
        }

        if (host != null && host.length() != 0) {
            if (urlObj != null) {
                int port = urlObj.getPort();
                String file = urlObj.getPath();
                String query = urlObj.getQuery();

                String ref;
                if (url.contains("#")) {
                    ref = url.substring(url.lastIndexOf("#") + 1);
                }
            }
        } else {
            // get host
            String sp = "://";
            String tempUrl = url.regionMatches(true, 0, scheme, 0, scheme.length()) ? url.substring(scheme.length()) : url;
            if (tempUrl.startsWith(sp)) tempUrl = tempUrl.substring(sp.length());
            String h0 = "/";
            if (tempUrl.contains(h0)) {
                String hh = tempUrl.substring(0, tempUrl.indexOf(h0));
                String[] rr = hh.split(":");
                if (rr == null || rr.length == 0) return;
                host = rr[0];
                if (rr.length > 1) {
                    // A non-numeric port throws here; host is already set, and the constructor
                    // swallows the exception.
                    int port = Integer.valueOf(rr[1]);
                }
                tempUrl = tempUrl.substring(tempUrl.indexOf(h0));
            }
            String h1 = "?";
            if (tempUrl.contains(h1)) {
                String file = tempUrl.substring(0, tempUrl.indexOf('?'));
                tempUrl = tempUrl.substring(tempUrl.indexOf('?') + 1);
            }
            String h2 = "#";
            if (tempUrl.contains(h2)) {
                String query = tempUrl.substring(0, tempUrl.indexOf('#'));
                String ref = tempUrl.substring(tempUrl.indexOf('#') + 1);
            }
        }
    }
}
