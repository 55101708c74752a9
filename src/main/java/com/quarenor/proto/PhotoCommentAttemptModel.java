/*
 * Reports the outcome of an attempt to comment on a photo: success, pending and chat-limit flags
 * plus a rule string. A missing boolean key reads false.
 */
package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PhotoCommentAttemptModel implements Serializable {

  @Expose private boolean success;
  @Expose private String rule;
  /**
   * Gson reads fields, not bean getters, so the JSON key here is isPending, even though the
   * accessors are named isPending and setPending.
   */
  @Expose private boolean isPending;
  @Expose private boolean chatLimitReached;

  public boolean isSuccess() {
    return success;
  }

  public void setSuccess(boolean newSuccess) {
    success = newSuccess;
  }

  public String getRule() {
    return rule;
  }

  public void setRule(String newRule) {
    rule = newRule;
  }

  public boolean isPending() {
    return isPending;
  }

  public void setPending(boolean newIsPending) {
    isPending = newIsPending;
  }

  public boolean isChatLimitReached() {
    return chatLimitReached;
  }

  public void setChatLimitReached(boolean newChatLimitReached) {
    chatLimitReached = newChatLimitReached;
  }
}
