package com.lanvitor.rtc.internal.network;

import java.net.URI;
import java.net.URL;

/** Redirect targets: a Location header is taken as given when absolute, else resolved against the current url. */
public class LVURI {
    public static URI parse(String url) {
        try {
            return new URI(url);
        } catch (Exception e) {
            return null;
        }
    }

    public static String resolve(String location, URI parsed, String currentUrl) {
        if (parsed != null && parsed.isAbsolute()) {
            return location;
        }
        try {
            return new URL(new URL(currentUrl), location).toString();
        } catch (Exception e) {
            return location;
        }
    }
}
