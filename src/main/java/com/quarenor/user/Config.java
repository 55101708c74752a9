package com.quarenor.user;

import java.io.Serializable;
import java.util.Map;

/**
 * The app configuration the host's API gives the user.
 */
public class Config implements Serializable {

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

    public void setFacebookLoginVersion(String facebookLoginVersion) {
        this.facebookLoginVersion = facebookLoginVersion;
    }

    public void setTranslationsfilereact(String translationsfilereact) {
        this.translationsfilereact = translationsfilereact;
    }

    public void setAboutpages(Map<String, String> aboutpages) {
        this.aboutpages = aboutpages;
    }

    public void setForceupdate(String forceupdate) {
        this.forceupdate = forceupdate;
    }

    public void setImportinterval(int importinterval) {
        this.importinterval = importinterval;
    }

    public void setLatestbuild(int latestbuild) {
        this.latestbuild = latestbuild;
    }

    public void setSplashBackgroundImageUrl(String splashBackgroundImageUrl) {
        this.splashBackgroundImageUrl = splashBackgroundImageUrl;
    }

    public void setTranslationsfile(String translationsfile) {
        this.translationsfile = translationsfile;
    }

    public void setSentryPercentage(int sentryPercentage) {
        this.sentryPercentage = sentryPercentage;
    }

    public void setSentryNativeDsn(String sentryNativeDsn) {
        this.sentryNativeDsn = sentryNativeDsn;
    }

    public void setSentryReactDsn(String sentryReactDsn) {
        this.sentryReactDsn = sentryReactDsn;
    }
}
