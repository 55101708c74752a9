/*
 * Process-wide holder for the world page's selected country code, its CountryResponse and the list
 * Parameter, reached through the lazily created getInstance singleton. Nothing here loads or saves
 * these values: callers set them and read them back.
 */
package com.app.user.World.bean;

import app.context.AppState;
import app.prefs.AppPreferences;
import app.user.session.UserSession;
import app.world.request.CountryResponse;

public class WorldListParameter {

    private static WorldListParameter instance = null;

    private String countryCode;
    private CountryResponse worldCountryBean;
    private Parameter parameter;

    public class Parameter {
        public int pageType;
        public int sortMode;

        public int tabIndex;
        /** Paging of the world rank list, as its last answer gave it. */
        public String listKey = "";
        public int currentNum;
        public int supplement;
        public int originalPage;

        /**
         * Read from AppPreferences for the current user id each time a Parameter is built, so each
         * instance keeps the value from its creation.
         */
        public String cacheKey = AppPreferences.initInstance(AppState.getApplication()).getWorldSelectPopup(UserSession.getInstance().getUserId());
    }


    public static WorldListParameter getInstance() {
        if (instance == null) {
            synchronized (WorldListParameter.class) {
                if (instance == null) {
                    instance = new WorldListParameter();
                }
            }
        }
        return instance;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public Parameter getParameter() {
        // While nothing is set, each call builds a new Parameter that is not stored, so changes to
        // it are lost unless it is passed to setParameter; getWorldCountryBean behaves the same
        // way.
        return parameter == null ? new Parameter() : parameter;
    }

    public CountryResponse getWorldCountryBean() {
        return worldCountryBean == null ? new CountryResponse() : worldCountryBean;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setParameter(Parameter parameter) {
        this.parameter = parameter;
    }

    public void setWorldCountryBean(CountryResponse worldCountryBean) {
        this.worldCountryBean = worldCountryBean;
    }
}
