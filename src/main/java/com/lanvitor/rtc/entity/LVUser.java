package com.lanvitor.rtc.entity;

import java.util.Arrays;

/**
 * A user in an RTC room, as the engine reports it: the user's id and the URLs its stream is
 * pulled from (the first is the one used).
 */
public class LVUser {
    public String userId;
    public String[] pullUrls = new String[0];

    public LVUser() {
    }

    public LVUser(String userId, String[] pullUrls) {
        this.userId = userId;
        this.pullUrls = pullUrls == null ? new String[0] : pullUrls;
    }

    @Override
    public String toString() {
        return "LVUser{userId=" + userId + ", pullUrls=" + Arrays.toString(pullUrls) + "}";
    }
}
