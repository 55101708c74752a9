/*
 * Reports whether an action succeeded and, with it, a start page and a URL. A missing success key
 * reads false; missing strings stay null.
 */
package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SuccessStartPageModel implements Serializable {

  @Expose private boolean success;
  @Expose private String startPage;
  @Expose private String url;

  public boolean isSuccess() {
    return success;
  }

  public void setSuccess(boolean newSuccess) {
    success = newSuccess;
  }

  public String getStartPage() {
    return startPage;
  }

  public void setStartPage(String newStartPage) {
    startPage = newStartPage;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String newUrl) {
    url = newUrl;
  }
}
