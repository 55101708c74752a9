package com.quarenor.system.state;

import com.quarenor.model.constant.APIEnvironment;

import java.util.Properties;

public class AppConfig {
    /** The program's config, in the keys set() reads; every new AppConfig starts from it. */
    public static final Properties CONFIG = new Properties();

    public boolean debug = false;
    public APIEnvironment environment = APIEnvironment.PRODUCTION;
    /** The API's base URL: the config's "url" when it names one, else the environment's. */
    public String url;

    public AppConfig() {
        set(CONFIG);
    }

    /**
     * Each key is parsed on its own. A missing debug becomes false, and a missing or unknown
     * environment keeps the current value; a missing url is the environment's.
     */
    public void set(Properties properties) {
        try {
            debug = Boolean.parseBoolean(properties.getProperty("debug"));
        } catch (Exception ex) {
        }
        
        try {
            environment = APIEnvironment.valueOf(properties.getProperty("environment").toUpperCase());
        } catch (Exception ex) {
        }
        url = properties.getProperty("url", environment.getUrl());
    }
}
