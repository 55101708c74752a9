/*
 * One option that pairs an int id and a display string with a gender value;
 * RegistrationStepDetailsModel carries an array of these.
 */
package com.quarenor.proto;

import com.google.gson.annotations.Expose;
import com.quarenor.model.constant.GenderEnum;

import java.io.Serializable;

public class LookingToMeetOptionModel implements Serializable {

  /**
   * Gson maps enums by constant name, so an unknown name leaves this null, and a missing id stays
   * 0.
   */
  @Expose private GenderEnum gender;
  @Expose private int id;
  @Expose private String string;

  public GenderEnum getGender() {
    return gender;
  }

  public void setGender(GenderEnum newGender) {
    gender = newGender;
  }

  public int getId() {
    return id;
  }

  public void setId(int newId) {
    id = newId;
  }

  public String getString() {
    return string;
  }

  public void setString(String newString) {
    string = newString;
  }
}
