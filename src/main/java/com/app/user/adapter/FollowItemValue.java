/*
 * Holds one follow row's uid, followed flag and status. Two values are equal when their uids
 * match, whatever the other fields hold.
 */
package com.app.user.adapter;

/**
 * 关注adapter item数据item
 */

public class FollowItemValue {
    public String uid;
    public boolean followed;
    public int status;

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof FollowItemValue)){
            return false;
        }

        return ((FollowItemValue) o).uid.equals(uid);
    }
}
