package com.quarenor.model.data;

import java.io.Serializable;

/**
 * The answer to invite.getInviteMail: the invitation mail's subject and body.
 */
public class EmailBodyResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String subject;
    private String body;

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }
}
