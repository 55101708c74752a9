package com.quarenor.react;

import com.google.gson.Gson;

import javax.inject.Inject;

/**
 * Turns the proto models into the JSON strings passed to and from JavaScript, and back.
 */
public class ReactSerializer {

  private final Gson gson = new Gson();

  @Inject
  public ReactSerializer() {
  }

  public String serialize(Object object) {
    return gson.toJson(object);
  }

  public <T> T deserialize(String json, Class<T> type) {
    return gson.fromJson(json, type);
  }
}
