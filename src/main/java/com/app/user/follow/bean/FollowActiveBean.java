/*
 * Serializable wrapper that holds a list of FollowActiveInfo entries in `data`.
 */
package com.app.user.follow.bean;

import java.io.Serializable;
import java.util.List;

public class FollowActiveBean implements Serializable {
    public List<FollowActiveInfo> data;

}
