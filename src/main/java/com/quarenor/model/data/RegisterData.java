package com.quarenor.model.data;

import java.io.Serializable;

/**
 * What a new member gives when signing up (Register.create). Fields not set stay 0 or null.
 */
public class RegisterData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String firstName;
    private String gender;
    private int birthYear;
    private int birthMonth;
    private int birthDay;
    private String email;
    private String password;
    private int locationId;
    private String facebookId;
    private int workstate;
    private int job;
    private String jobname;
    private int education;
    private int filtermale;
    private int filterfemale;
    private int orientation;
    private int fos;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getBirthYear() {
        return birthYear;
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }

    public int getBirthMonth() {
        return birthMonth;
    }

    public void setBirthMonth(int birthMonth) {
        this.birthMonth = birthMonth;
    }

    public int getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(int birthDay) {
        this.birthDay = birthDay;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public int getWorkstate() {
        return workstate;
    }

    public int getJob() {
        return job;
    }

    public String getJobname() {
        return jobname;
    }

    public int getEducation() {
        return education;
    }

    public int getFiltermale() {
        return filtermale;
    }

    public int getFilterfemale() {
        return filterfemale;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getFos() {
        return fos;
    }
}
