package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SmartMatchModel implements Serializable {

    @Expose
    private boolean expired;
    @Expose
    private String expiryDate;
    @Expose
    private PersonModel requestedUser;
    @Expose
    private boolean requestedUserExpired;
    @Expose
    private boolean votedNo;
    @Expose
    private boolean votedYes;

    public boolean isExpired() {
        return expired;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public PersonModel getRequestedUser() {
        return requestedUser;
    }

    public boolean isRequestedUserExpired() {
        return requestedUserExpired;
    }

    public boolean isVotedNo() {
        return votedNo;
    }

    public boolean isVotedYes() {
        return votedYes;
    }
}
