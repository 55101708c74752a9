/*
 * Carries a signup response: the same token, start page, user and remember token as
 * LoginSuccessModel, plus a success flag. The two classes share no supertype, so neither picks up
 * a field added to the other.
 */
package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RegistrationSignupResponseModel implements Serializable {

  /**
   * When the JSON lacks this key the flag reads false, so an absent value looks the same as a
   * failure.
   */
  @Expose private boolean success;
  @Expose private String token;
  @Expose private String startPage;
  @Expose private UserModel user;
  @Expose private String rememberToken;

  public boolean isSuccess() {
    return success;
  }

  public void setSuccess(boolean newSuccess) {
    success = newSuccess;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String newToken) {
    token = newToken;
  }

  public UserModel getUser() {
    return user;
  }

  public void setUser(UserModel newUser) {
    user = newUser;
  }

  public String getStartPage() {
    return startPage;
  }

  public void setStartPage(String newStartPage) {
    startPage = newStartPage;
  }

  public String getRememberToken() {
    return rememberToken;
  }

  public void setRememberToken(String newRememberToken) {
    rememberToken = newRememberToken;
  }
}
