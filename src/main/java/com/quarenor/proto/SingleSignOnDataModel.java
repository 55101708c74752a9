/*
 * Carries single sign-on data: a first name, an avatar URL, the lk and rk strings and an instant
 * flag, with plain accessors and no logic.
 */
package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SingleSignOnDataModel implements Serializable {

  @Expose private String firstName;
  @Expose private String avatarUrl;
  /**
   * lk and rk are opaque strings passed through unchanged, and each stays null when absent.
   */
  @Expose private String lk;
  @Expose private String rk;
  /**
   * A missing JSON key leaves instant false.
   */
  @Expose private boolean instant;

  public String getFirstName() {
    return firstName;
  }

  public void setFirstName(String newFirstName) {
    firstName = newFirstName;
  }

  public String getAvatarUrl() {
    return avatarUrl;
  }

  public void setAvatarUrl(String newAvatarUrl) {
    avatarUrl = newAvatarUrl;
  }

  public String getLk() {
    return lk;
  }

  public void setLk(String newLk) {
    lk = newLk;
  }

  public String getRk() {
    return rk;
  }

  public void setRk(String newRk) {
    rk = newRk;
  }

  public boolean isInstant() {
    return instant;
  }

  public void setInstant(boolean newInstant) {
    instant = newInstant;
  }
}
