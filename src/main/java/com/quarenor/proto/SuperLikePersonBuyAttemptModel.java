/*
 * Reports the result of an attempt to buy a super like for a person: success, a state string,
 * relations, remaining credits, and flags for whether a paywall was shown and whether the person
 * was liked.
 */
package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SuperLikePersonBuyAttemptModel implements Serializable {

  @Expose private boolean success;
  @Expose private String state;
  @Expose private String[] relation;
  /**
   * creditsremaining is an int that stays 0 when absent, so "no credits left" and "not sent" look
   * the same. Its all-lowercase name is the JSON key under Gson's default naming.
   */
  @Expose private int creditsremaining;
  @Expose private boolean showedPaywall;
  /**
   * The JSON key is hasLiked (the field name), while the getter is isHasLiked.
   */
  @Expose private boolean hasLiked;

  public boolean isSuccess() {
    return success;
  }

  public void setSuccess(boolean newSuccess) {
    success = newSuccess;
  }

  public String getState() {
    return state;
  }

  public void setState(String newState) {
    state = newState;
  }

  public String[] getRelation() {
    return relation;
  }

  public void setRelation(String[] newRelation) {
    relation = newRelation;
  }

  public int getCreditsremaining() {
    return creditsremaining;
  }

  public void setCreditsremaining(int newCreditsremaining) {
    creditsremaining = newCreditsremaining;
  }

  public boolean isShowedPaywall() {
    return showedPaywall;
  }

  public void setShowedPaywall(boolean newShowedPaywall) {
    showedPaywall = newShowedPaywall;
  }

  public boolean isHasLiked() {
    return hasLiked;
  }

  public void setHasLiked(boolean newHasLiked) {
    hasLiked = newHasLiked;
  }
}
