/*
 * Pairs an int spotlight id with the person it shows; a missing key leaves the id 0 and the user
 * null.
 */
package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SpotlightItemModel implements Serializable {

  @Expose private int spotlightId;
  @Expose private PersonModel user;

  public PersonModel getUser() {
    return user;
  }

  public void setUser(PersonModel newUser) {
    user = newUser;
  }

  public int getSpotlightId() {
    return spotlightId;
  }

  public void setSpotlightId(int newSpotlightId) {
    spotlightId = newSpotlightId;
  }
}
