/*
 * Serializable people-search filter. It holds gender orientation, an age range, a radius, include
 * and exclude location ids, flags for online-only, new-people-only, verified-only and fixed
 * location, and education and sexual-orientation entries. equals compares only eight of these
 * values, so the transient flags, location, education, sexual orientation, verified-only and fixed
 * location never affect equality. The transient fields are skipped by Java serialization and come
 * back false or null after a round trip.
 */
package com.quarenor.model.data;

import com.quarenor.util.StringUtil;

import java.io.Serializable;

public class Filter implements Serializable {


    /**
     * This is the fixed stream version. Changing it breaks deserialization of filters saved with
     * the old value.
     */
    private static final long serialVersionUID = -4898937229600446311L;

    private int genderOrientation;
    private int minAge;
    private int maxAge;
    private int radius;
    private boolean onlyonline;
    private transient boolean browseAnonymously; // local variable to determine if browse anonymously has been changed
    private transient boolean isUpdatedLocally; // local variable to check if an update has to be done
    private int onlyInLocation;
    private int excludeLocation;
    /**
     * Because the field is transient, a deserialized Filter has a null location even if one was
     * set before serialization.
     */
    private transient Location location;
    private boolean onlynewpeople;
    private boolean browseOnlyFixedLocation;


    @Override
    public boolean equals(Object obj) {

        boolean result = false;
        // Requires exactly the same runtime class, so null or an instance of a subclass always
        // gives false.
        if ((obj != null) && (obj.getClass() == getClass())) {
            Filter otherFilters;
            otherFilters = (Filter) obj;
            // Example: two filters with ages 18 to 30, radius 50, the same gender orientation,
            // online, location ids and new-people flags are equal. They stay equal even if
            // onlyverified, education or the transient flags differ, because those values are not
            // compared.
            if (otherFilters.getMinAge() == getMinAge()
                    && (otherFilters.getMaxAge() == getMaxAge()) && otherFilters.getRadius() == getRadius()
                    && otherFilters.getGenderOrientation() == getGenderOrientation()
                    && otherFilters.isOnlyonline() == isOnlyonline() && otherFilters.getOnlyInLocation() == getOnlyInLocation()
                    && otherFilters.getExcludeLocation() == getExcludeLocation()
                    && otherFilters.isOnlynewpeople() == isOnlynewpeople()) {
                result = true;
            }
        }
        return result;
    }

    public int getGenderOrientation() {
        return genderOrientation;
    }

    public void setGenderOrientation(int genderOrientation) {
        this.genderOrientation = genderOrientation;
    }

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

    public boolean isBrowseAnonymously() {
        return browseAnonymously;
    }

    public void setBrowseAnonymously(boolean browseAnonymously) {
        this.browseAnonymously = browseAnonymously;
    }

    public boolean isUpdatedLocally() {
        return isUpdatedLocally;
    }

    public void setUpdatedLocally(boolean isUpdatedLocally) {
        this.isUpdatedLocally = isUpdatedLocally;
    }

    public int getOnlyInLocation() {
        return onlyInLocation;
    }

    /**
     * The argument is a location id stored into onlyInLocation, which equals takes part in
     * comparing.
     */
    public void setOnlyInLocation(int locationId) {
        onlyInLocation = locationId;
    }

    public int getExcludeLocation() {
        return excludeLocation;
    }

    public void setExcludeLocation(int excludeLocation) {
        this.excludeLocation = excludeLocation;
    }


    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public boolean isBrowseOnlyFixedLocation() {
        return browseOnlyFixedLocation;
    }

    public boolean isOnlynewpeople() {
        return onlynewpeople;
    }

    public void setOnlynewpeople(boolean onlynewpeople) {
        this.onlynewpeople = onlynewpeople;
    }

    /**
     * This field is declared mid-class but is not transient, so it is serialized. It is not part
     * of equals.
     */
    private FilterEntry education;

    public FilterEntry getEducation() {
        return education;
    }

    public void setEducation(FilterEntry education) {
        this.education = education;
    }

    private FilterEntry sexualorientation;

    public FilterEntry getSexualorientation() {
        return sexualorientation;
    }

    public void setSexualorientation(FilterEntry sexualorientation) {
        this.sexualorientation = sexualorientation;
    }

    /**
     * This flag is serialized with the filter but, like education and sexual orientation, it is
     * ignored by equals.
     */
    private boolean onlyverified;

    public boolean isOnlyverified() {
        return onlyverified;
    }

    public void setOnlyverified(boolean onlyverified) {
        this.onlyverified = onlyverified;
    }

    @Override
    public String toString() {
        return StringUtil.toString(this);
    }
}
