package com.quarenor.net.api.structure;

import java.io.Serializable;
import java.util.Map;

public class ConfigVO implements Serializable {

    private String facebookLoginVersion;
    private String translationsfilereact;
    private Map<String, String> aboutpages;
    private String forceupdate;
    private int importinterval;
    private int latestbuild;
    private String splashBackgroundImageUrl;
    private String translationsfile;
    private int sentryPercentage;
    private String sentryNativeDsn;
    private String sentryReactDsn;

    public String getFacebookLoginVersion() {
        return facebookLoginVersion;
    }

    public String getTranslationsfilereact() {
        return translationsfilereact;
    }

    public Map<String, String> getAboutpages() {
        return aboutpages;
    }

    public String getForceupdate() {
        return forceupdate;
    }

    public int getImportinterval() {
        return importinterval;
    }

    public int getLatestbuild() {
        return latestbuild;
    }

    public String getSplashBackgroundImageUrl() {
        return splashBackgroundImageUrl;
    }

    public String getTranslationsfile() {
        return translationsfile;
    }

    public int getSentryPercentage() {
        return sentryPercentage;
    }

    public String getSentryNativeDsn() {
        return sentryNativeDsn;
    }

    public String getSentryReactDsn() {
        return sentryReactDsn;
    }
}
