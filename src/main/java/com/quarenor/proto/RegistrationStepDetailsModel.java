/*
 * Carries the choices offered during a registration step: two string-to-string maps and an array
 * of LookingToMeetOptionModel entries.
 */
package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Map;

public class RegistrationStepDetailsModel implements Serializable {

  /**
   * Each map's keys are unique, so one key can't map to two labels. A missing JSON key leaves the
   * map null, not empty.
   */
  @Expose private Map<String, String> genderOptions;
  @Expose private Map<String, String> hereToOptions;
  @Expose private LookingToMeetOptionModel[] lookingToMeetOptions;

  public Map<String, String> getGenderOptions() {
    return genderOptions;
  }

  public void setGenderOptions(Map<String, String> newGenderOptions) {
    genderOptions = newGenderOptions;
  }

  public Map<String, String> getHereToOptions() {
    return hereToOptions;
  }

  public void setHereToOptions(Map<String, String> newHereToOptions) {
    hereToOptions = newHereToOptions;
  }

  /**
   * Returns the stored array itself, not a copy, so changes made by a caller show up here.
   */
  public LookingToMeetOptionModel[] getLookingToMeetOptions() {
    return lookingToMeetOptions;
  }

  public void setLookingToMeetOptions(LookingToMeetOptionModel[] newLookingToMeetOptions) {
    lookingToMeetOptions = newLookingToMeetOptions;
  }
}
