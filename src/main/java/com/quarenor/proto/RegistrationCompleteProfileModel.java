/*
 * Gathers the profile fields sent when registration completes: gender, first name, birth date,
 * location, what the user is here for, whom they look for, and an avatar. The class stores values
 * only and checks none of them. gender and hereFor are free strings here rather than enums, so any
 * text passes through.
 */
package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RegistrationCompleteProfileModel implements Serializable {

  @Expose private String gender;
  @Expose private String firstName;
  /**
   * The birth date appears twice, as three day, month and year strings and as the int dateOfBirth.
   * No code links the two forms, so setting one leaves the other as it was.
   */
  @Expose private String birthDay;
  @Expose private String birthMonth;
  @Expose private String birthYear;
  @Expose private int dateOfBirth;
  @Expose private LocationModel location;
  @Expose private String hereFor;
  /**
   * lookingFor is an int while hereFor is a string; a missing lookingFor key leaves 0.
   */
  @Expose private int lookingFor;
  /**
   * Holds the avatar as a plain string; nothing here loads or validates it.
   */
  @Expose private String avatar;

  public String getGender() {
    return gender;
  }

  public void setGender(String newGender) {
    gender = newGender;
  }

  public String getFirstName() {
    return firstName;
  }

  public void setFirstName(String newFirstName) {
    firstName = newFirstName;
  }

  public String getBirthDay() {
    return birthDay;
  }

  public void setBirthDay(String newBirthDay) {
    birthDay = newBirthDay;
  }

  public String getBirthMonth() {
    return birthMonth;
  }

  public void setBirthMonth(String newBirthMonth) {
    birthMonth = newBirthMonth;
  }

  public String getBirthYear() {
    return birthYear;
  }

  public void setBirthYear(String newBirthYear) {
    birthYear = newBirthYear;
  }

  public int getDateOfBirth() {
    return dateOfBirth;
  }

  public void setDateOfBirth(int newDateOfBirth) {
    dateOfBirth = newDateOfBirth;
  }

  public LocationModel getLocation() {
    return location;
  }

  public void setLocation(LocationModel newLocation) {
    location = newLocation;
  }

  public String getHereFor() {
    return hereFor;
  }

  public void setHereFor(String newHereFor) {
    hereFor = newHereFor;
  }

  public int getLookingFor() {
    return lookingFor;
  }

  public void setLookingFor(int newLookingFor) {
    lookingFor = newLookingFor;
  }

  public String getAvatar() {
    return avatar;
  }

  public void setAvatar(String newAvatar) {
    avatar = newAvatar;
  }
}
