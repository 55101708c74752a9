package com.app.user.World.bean;

/**
 * A country of the world list: code, name, whether it is marked hot (is_hot 1) and its list id.
 */
public class CountryBean {

    public String countryCode;
    public String countryName;
    public int isHot;
    public int interId;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getName() {
        return countryName;
    }

    public boolean isHot() {
        return isHot == 1;
    }
}
