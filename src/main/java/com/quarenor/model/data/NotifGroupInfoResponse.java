package com.quarenor.model.data;

import java.io.Serializable;

/**
 * The details of a grouped notification: how many users it counts and those users.
 */
public class NotifGroupInfoResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private int count;
    private User[] users;

    public int getCount() {
        return count;
    }

    public User[] getUsers() {
        return users;
    }
}
