/*
 * Holds four HTTP flags whose defaults turn gzip on and redirects, caching and debugging off;
 * create returns those defaults.
 */
package com.cmcm.cmhttp;

public class CMHttpConfig {
    public boolean gzipEnabled = true;

    public boolean followRedirects = false;

    public boolean cacheEnabled = false;

    public boolean debugEnabled = false;

    public static CMHttpConfig create() {
         CMHttpConfig config = new CMHttpConfig();

        return config;
    }
}
