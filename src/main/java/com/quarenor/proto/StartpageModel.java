/*
 * Wraps a single start page string so it can be read from or written to JSON.
 */
package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class StartpageModel implements Serializable {

  @Expose private String startPage;

  public String getStartPage() {
    return startPage;
  }

  public void setStartPage(String newStartPage) {
    startPage = newStartPage;
  }
}
