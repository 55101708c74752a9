/*
 * Carries the login details handed over during a migration: a numeric login type plus username,
 * password, two key strings and a Facebook token. Nothing here enforces which strings are set for
 * a given login_type; each one simply stays null when its JSON key is absent.
 */
package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MigrationLoginDetailsModel implements Serializable {

  /**
   * The snake_case field names double as the JSON keys under Gson's default naming, so renaming a
   * field breaks the mapping. Their accessors keep the underscores.
   */
  @Expose private int login_type;
  @Expose private String login_username;
  @Expose private String login_password;
  @Expose private String login_lk;
  @Expose private String login_rk;
  @Expose private String login_facebook_token;

  public int getLogin_type() {
    return login_type;
  }

  public void setLogin_type(int newLogin_type) {
    login_type = newLogin_type;
  }

  public String getLogin_username() {
    return login_username;
  }

  public void setLogin_username(String newLogin_username) {
    login_username = newLogin_username;
  }

  public String getLogin_password() {
    return login_password;
  }

  public void setLogin_password(String newLogin_password) {
    login_password = newLogin_password;
  }

  public String getLogin_lk() {
    return login_lk;
  }

  public void setLogin_lk(String newLogin_lk) {
    login_lk = newLogin_lk;
  }

  public String getLogin_rk() {
    return login_rk;
  }

  public void setLogin_rk(String newLogin_rk) {
    login_rk = newLogin_rk;
  }

  public String getLogin_facebook_token() {
    return login_facebook_token;
  }

  public void setLogin_facebook_token(String newLogin_facebook_token) {
    login_facebook_token = newLogin_facebook_token;
  }
}
