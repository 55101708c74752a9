/*
 * Serializable record of one user's profile fields, live status and follow flag, all held as
 * public fields.
 */
package com.app.user.follow.bean;

import java.io.Serializable;

public class FollowActiveInfo implements Serializable {
    public String uid;

    public String level;

    public String face;

    public String nickname;

    public String signature;

    public int live_status;

    public int is_follow;

    public int sex;

    public String description;
}
