/*
 * Serializable match score with two flags: one for whether this side is missing profile info, and
 * one for whether the other side is. The boolean getters use the get prefix, and all values are
 * stored exactly as given.
 */
package com.quarenor.model.data;

import java.io.Serializable;

public class MatchScore implements Serializable {

    private static final long serialVersionUID = 4907100610907444412L;
    private boolean amIMissingInfo;
    private boolean isOtherMissingInfo;
    private int score;

    public boolean getAmIMissingInfo() {
        return amIMissingInfo;
    }

    public void setAmIMissingInfo(boolean missingInfo) {
        amIMissingInfo = missingInfo;
    }

    public boolean getOtherMissingInfo() {
        return isOtherMissingInfo;
    }

    public void setOtherMissingInfo(boolean partnerMissingInfo) {
        isOtherMissingInfo = partnerMissingInfo;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
