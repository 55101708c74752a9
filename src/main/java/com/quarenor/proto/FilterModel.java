package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FilterModel implements Serializable {

    @Expose
    private int minAge;
    @Expose
    private int maxAge;
    @Expose
    private int radius;
    @Expose
    private boolean onlyonline;
    @Expose
    private boolean onlynewpeople;
    @Expose
    private boolean onlyverified;
    @Expose
    private String genderOrientation;
    @Expose
    private boolean genderMale;
    @Expose
    private boolean genderFemale;

    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public boolean isOnlyonline() {
        return onlyonline;
    }

    public void setOnlyonline(boolean onlyonline) {
        this.onlyonline = onlyonline;
    }

    public boolean isOnlynewpeople() {
        return onlynewpeople;
    }

    public void setOnlynewpeople(boolean onlynewpeople) {
        this.onlynewpeople = onlynewpeople;
    }

    public boolean isOnlyverified() {
        return onlyverified;
    }

    public void setOnlyverified(boolean onlyverified) {
        this.onlyverified = onlyverified;
    }

    public String getGenderOrientation() {
        return genderOrientation;
    }

    public void setGenderOrientation(String genderOrientation) {
        this.genderOrientation = genderOrientation;
    }

    public boolean isGenderMale() {
        return genderMale;
    }

    public void setGenderMale(boolean genderMale) {
        this.genderMale = genderMale;
    }

    public boolean isGenderFemale() {
        return genderFemale;
    }

    public void setGenderFemale(boolean genderFemale) {
        this.genderFemale = genderFemale;
    }
}
