package com.quarenor.net.api.structure;

import java.io.Serializable;

public class SmartMatchVO implements Serializable {

    private boolean expired;
    private long expiryDate;
    private PersonVO requestedUser;
    private boolean requestedUserExpired;
    private boolean votedNo;
    private boolean votedYes;

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public long getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public PersonVO getRequestedUser() {
        return requestedUser;
    }

    public void setRequestedUser(PersonVO requestedUser) {
        this.requestedUser = requestedUser;
    }

    public boolean isRequestedUserExpired() {
        return requestedUserExpired;
    }

    public void setRequestedUserExpired(boolean requestedUserExpired) {
        this.requestedUserExpired = requestedUserExpired;
    }

    public boolean isVotedNo() {
        return votedNo;
    }

    public void setVotedNo(boolean votedNo) {
        this.votedNo = votedNo;
    }

    public boolean isVotedYes() {
        return votedYes;
    }

    public void setVotedYes(boolean votedYes) {
        this.votedYes = votedYes;
    }
}
