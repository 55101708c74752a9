package com.quarenor.model.data;

import java.io.Serializable;

/**
 * A place as the API gives it: a user's city or a location suggestion, with its coordinates and
 * how accurately it was found (a positive accuracy: the user's current position).
 */
public class Location implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String country;
    private String countryiso;
    private float latitude;
    private float longitude;
    private float accuracy;
    private boolean highAccurate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryiso() {
        return countryiso;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public boolean isHighAccurate() {
        return highAccurate;
    }
}
