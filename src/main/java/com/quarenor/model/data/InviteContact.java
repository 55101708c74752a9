package com.quarenor.model.data;

import java.io.Serializable;

/**
 * A contact of the device's address book to invite: name and e-mail address (or phone number).
 */
public class InviteContact implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fullName;
    private String emailAddress;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }
}
