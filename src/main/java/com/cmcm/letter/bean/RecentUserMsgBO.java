/*
 * A MsgBO with fixed uid, type and priority that carries a user list; mList stays null until
 * something assigns it.
 */
package com.cmcm.letter.bean;

import com.cmcm.letter.view.BO.MsgBO;

import java.util.ArrayList;

public class RecentUserMsgBO extends MsgBO {
    public ArrayList<ChatUserBean> mList;

    public RecentUserMsgBO() {
        super();
        setUid("-4");
        setType(-6);
        setPriority(10001);
    }

    public ArrayList<ChatUserBean> getUserList() {
        return mList;
    }
}
