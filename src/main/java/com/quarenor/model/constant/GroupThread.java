package com.quarenor.model.constant;

import java.io.Serializable;

/**
 * A group of the inbox (Messages.getGroupsInInbox): its group id, how many threads it holds and
 * how many of them are new.
 */
public class GroupThread implements Serializable {

    private static final long serialVersionUID = 1L;

    private int groupid;
    private int count;
    private int newcount;

    public int getGroupid() {
        return groupid;
    }

    public int getCount() {
        return count;
    }

    public int getNewcount() {
        return newcount;
    }
}
