/*
 * Same shape as the online event but for recent users. It stores the given UserBean list reference
 * without copying, so later edits to that list show through.
 */
package com.torrovex.video.chat.matchmaker.bean;

import java.util.List;

public class OnMatchMakerInviteRecentEvent {
    private List<OnlineAudienceAndRecentBean.DataBean.UserBean> userList;

    public OnMatchMakerInviteRecentEvent(List<OnlineAudienceAndRecentBean.DataBean.UserBean> userList) {
        this.userList = userList;
    }

    public List<OnlineAudienceAndRecentBean.DataBean.UserBean> getUserList() {
        return userList;
    }

    public void setUserList(List<OnlineAudienceAndRecentBean.DataBean.UserBean> userList) {
        this.userList = userList;
    }
}
