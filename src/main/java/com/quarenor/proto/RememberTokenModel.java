/*
 * Pairs an int user id with a token string, kept together so a stored login can be identified by
 * user.
 */
package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RememberTokenModel implements Serializable {

  @Expose private int userId;
  @Expose private String token;

  public int getUserId() {
    return userId;
  }

  public void setUserId(int newUserId) {
    userId = newUserId;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String newToken) {
    token = newToken;
  }
}
