package com.quarenor.discover;

import com.quarenor.proto.PersonModel;

import java.io.Serializable;

public class SmartMatch implements Serializable {

    private boolean expired;
    private long expiryDate;
    private PersonModel requestedUser;
    private boolean requestedUserExpired;
    private boolean votedNo;
    private boolean votedYes;

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setExpiryDate(long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setRequestedUser(PersonModel requestedUser) {
        this.requestedUser = requestedUser;
    }

    public void setRequestedUserExpired(boolean requestedUserExpired) {
        this.requestedUserExpired = requestedUserExpired;
    }

    public void setVotedNo(boolean votedNo) {
        this.votedNo = votedNo;
    }

    public void setVotedYes(boolean votedYes) {
        this.votedYes = votedYes;
    }
}
