/*
 * Holds a group's details and members, with a type, time, extra value and an enabled flag that
 * defaults to true.
 */
package com.cmcm.letter.view.BO;

import com.cmcm.letter.data.UserInfo;

import java.util.List;

public class MyFamInfo {

    public GroupDetailBo group;
    public List<UserInfo> members;

    public int type;
    public boolean enabled = true;
    public long time;
    public Object extra;
}
