package com.quarenor.system.state;

import com.quarenor.model.constant.APIEnvironment;

import java.util.Properties;

public class AppConfig {
    public boolean debug = false;
    public APIEnvironment environment = APIEnvironment.PRODUCTION;

    /**
     * Each key is parsed on its own. A missing debug becomes false, and a missing or unknown
     * environment keeps the current value.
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
    }
}
