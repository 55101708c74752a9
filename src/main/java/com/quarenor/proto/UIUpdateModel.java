package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A UI update sent to JS: the event is named after the updated part's identifier.
 */
public class UIUpdateModel implements Serializable {
  @Expose private Identifier identifier;

  public Identifier getIdentifier() {
    return identifier;
  }

  public static class Identifier implements Serializable {
    @Expose private String name;

    public String getName() {
      return name;
    }
  }
}
