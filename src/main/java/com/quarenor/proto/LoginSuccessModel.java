/*
 * Holds the token, start page, user and remember token from a login response. Each field has
 * @Expose, so a Gson instance set to skip unexposed fields still maps all four, and a key missing
 * from the JSON leaves its field null.
 */
package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class LoginSuccessModel implements Serializable {

  @Expose private String token;
  @Expose private String startPage;
  @Expose private UserModel user;
  @Expose private String rememberToken;

  public String getToken() {
    return token;
  }

  public void setToken(String newToken) {
    token = newToken;
  }

  public String getStartPage() {
    return startPage;
  }

  public void setStartPage(String newStartPage) {
    startPage = newStartPage;
  }

  public UserModel getUser() {
    return user;
  }

  public void setUser(UserModel newUser) {
    user = newUser;
  }

  public String getRememberToken() {
    return rememberToken;
  }

  public void setRememberToken(String newRememberToken) {
    rememberToken = newRememberToken;
  }
}
