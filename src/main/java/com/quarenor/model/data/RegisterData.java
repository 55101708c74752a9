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
    private String workstate;
    private long job;
    private String jobname;
    private int education;
    private int filtermale;
    private int filterfemale;
    private String orientation;
    private int fos;
    private String lovestate;

    public String getLovestate() {
        return lovestate;
    }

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

    public String getWorkstate() {
        return workstate;
    }

    public long getJob() {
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

    public String getOrientation() {
        return orientation;
    }

    public int getFos() {
        return fos;
    }

    public void setWorkstate(String workstate) {
        this.workstate = workstate;
    }

    public void setJob(long job) {
        this.job = job;
    }

    public void setJobname(String jobname) {
        this.jobname = jobname;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public void setFiltermale(int filtermale) {
        this.filtermale = filtermale;
    }

    public void setFilterfemale(int filterfemale) {
        this.filterfemale = filterfemale;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}
