package com.quarenor.net.api.structure;

import java.io.Serializable;

public class PersistentCountersVO implements Serializable {

    private int likesCount;
    private int visitorCount;
    private int matchesCount;
    private String formattedLikesCount;
    private String formattedVisitorCount;
    private String formattedMatchesCount;

    public int getLikesCount() {
        return likesCount;
    }

    public int getVisitorCount() {
        return visitorCount;
    }

    public int getMatchesCount() {
        return matchesCount;
    }

    public String getFormattedLikesCount() {
        return formattedLikesCount;
    }

    public String getFormattedVisitorCount() {
        return formattedVisitorCount;
    }

    public String getFormattedMatchesCount() {
        return formattedMatchesCount;
    }
}
