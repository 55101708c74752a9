/*
 * Follow-event payload for trackData, filled by onDataTrack for type 3 with the follower's age,
 * gender and follow flag. Age and gender are held as strings, and setFollow writes the isFollow
 * field.
 */
package com.quarenor.logging;

public class CalvaTraDataTrackFollow implements CalvaTraDataTrack {
    private String age;
    private String gender;
    private boolean isFollow;

    public CalvaTraDataTrackFollow() {
    }

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
