/*
 * Describes a toast popup: its type, text, timeout and a callback of any type.
 */
package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ToastPopupModel implements Serializable {
  /**
   * Gson maps the type by constant name, so an unrecognised name leaves it null.
   */
  @Expose private ToastPopupTypeEnum type;
  @Expose private String text;
  @Expose private int timeout;
  /**
   * When read from JSON, callback holds Gson's generic map, list or primitive value, not a
   * callable object.
   */
  @Expose private Object callback;

  public ToastPopupTypeEnum getType() {
    return type;
  }

  public void setType(ToastPopupTypeEnum newType) {
    type = newType;
  }

  public String getText() {
    return text;
  }

  public void setText(String newText) {
    text = newText;
  }

  public int getTimeout() {
    return timeout;
  }

  public void setTimeout(int newTimeout) {
    timeout = newTimeout;
  }

  public Object getCallback() {
    return callback;
  }

  public void setCallback(Object newCallback) {
    callback = newCallback;
  }
}
