/*
 * Serializable holder for one URL string, marked with Gson's @Expose for serialization.
 */
package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UrlGetModel implements Serializable {
  @Expose
  private String url;

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
