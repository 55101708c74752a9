/*
 * A MsgBO subclass that carries a list of ChatUserBean. Its constructor sets a fixed uid, type and
 * priority, and the list stays null until setList is called.
 */
package com.app.letter.bean;

import com.app.letter.view.BO.MsgBO;

import java.util.ArrayList;

public class RecentUserMsgBO extends MsgBO {

	public ArrayList<ChatUserBean> recentUsers;
    public RecentUserMsgBO() {
        setUid("-4");
        setType(-6);
        setPriority(10001);
        
    }

	public ArrayList<ChatUserBean> getList() {
		return recentUsers;
	}

	public void setList(ArrayList<ChatUserBean> recentUsers) {
		this.recentUsers = recentUsers;
	}

}
