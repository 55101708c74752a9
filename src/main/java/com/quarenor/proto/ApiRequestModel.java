package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Map;

/**
 * One call to the host's API asked for by JavaScript: the dotted method name ("auth.login"), its
 * parameters, and the files to upload as parameter name to file URI.
 */
public class ApiRequestModel implements Serializable {
  @Expose
  private String method;
  @Expose
  private Map<String, Object> params;
  @Expose
  private Map<String, String> files;

  public String getMethod() {
    return method;
  }

  public void setMethod(String method) {
    this.method = method;
  }

  public Map<String, Object> getParams() {
    return params;
  }

  public void setParams(Map<String, Object> params) {
    this.params = params;
  }

  public Map<String, String> getFiles() {
    return files;
  }

  public void setFiles(Map<String, String> files) {
    this.files = files;
  }
}
