package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PersistentCountersModel implements Serializable {

    @Expose
    private int likesCount;
    @Expose
    private int visitorCount;
    @Expose
    private int matchesCount;
    @Expose
    private String formattedLikesCount;
    @Expose
    private String formattedVisitorCount;
    @Expose
    private String formattedMatchesCount;

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public void setVisitorCount(int visitorCount) {
        this.visitorCount = visitorCount;
    }

    public void setMatchesCount(int matchesCount) {
        this.matchesCount = matchesCount;
    }

    public void setFormattedLikesCount(String formattedLikesCount) {
        this.formattedLikesCount = formattedLikesCount;
    }

    public void setFormattedVisitorCount(String formattedVisitorCount) {
        this.formattedVisitorCount = formattedVisitorCount;
    }

    public void setFormattedMatchesCount(String formattedMatchesCount) {
        this.formattedMatchesCount = formattedMatchesCount;
    }
}
