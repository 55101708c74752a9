package com.quarenor.net.api.structure;

import java.io.Serializable;

public class FilterVO implements Serializable {

    private int minAge;
    private int maxAge;
    private int radius;
    private boolean onlyonline;
    private boolean onlynewpeople;
    private boolean onlyverified;
    private String genderOrientation;
    private boolean genderMale;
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
