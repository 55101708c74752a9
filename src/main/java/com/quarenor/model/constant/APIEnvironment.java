/*
 * Maps each named backend environment to its base address string, which it exposes raw or as a
 * java.net.URL, and resolves an environment from a text id, falling back to PRODUCTION.
 */
package com.quarenor.model.constant;

import java.net.MalformedURLException;
import java.net.URL;

public enum APIEnvironment {
    PRODUCTION ("https://jsonapi.datingapp.example"),
    DEVELOPMENT ("https://develop.jsonapi.dev.datingapp.example"),
    DEVELOPMENTRC ("http://production.rc.jsonapi.dev.datingapp.example"),
    DEVELOPMENTPROD ("http://production.develop.jsonapi.dev.datingapp.example"),
    LOCALTRIKKE ("http://api.devbox1.example"),
    LOCALPIETER ("http://192.168.101.187"),
    LOCALGLENN ("http://192.168.101.6"),
    LOCALNTH ("http://jsonapilive.devbox2.example"),
    LOCALTHOMAS ("http://jsonapi.devbox2.example"),
    LOCALLOWIE ("http://jsonapi.devbox3.example"),
    LOCAL ("http://jsonapi.local.datingapp.example"),
    LOCALTHOMASPRODUCTION ("http://jsonapilive.devbox2.example"),
    TESTING("http://production.datingapp-46566-public-dmsplus.jsonapi.dev.datingapp.example/")
    ;
    private String url;

    private APIEnvironment(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Builds a new URL on each call, and MalformedURLException is raised only if a constant's
     * string does not parse.
     */
    public URL getURL() throws MalformedURLException {
        return new URL(url);
    }

    /**
     * Compares the constant names without regard to case, so "development" gives DEVELOPMENT, and
     * any unmatched id gives PRODUCTION. A null id throws NullPointerException at id.toLowerCase()
     * on the first pass of the loop.
     */
    public static APIEnvironment get(String id) {
        for (APIEnvironment ae: APIEnvironment.values()) {
            if (ae.name().toLowerCase().equals(id.toLowerCase())) {
                return ae;
            }
        }
        return APIEnvironment.PRODUCTION;
    }
}
