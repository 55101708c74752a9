/*
 * Holds a parsed apply-list reply: the caller's apply state, the total number of applications and
 * the parsed applicant entries.
 */
package com.torrovex.lvvideo.chat.grouplive.message;

import java.util.List;

public class ApplyListData {
    //0--没申请 1--用户申请 2--主播邀请
    public static final int ISAPPLY_TYPE_NO_ME = 0;
    public static final int ISAPPLY_TYPE_WITH_ME = 1;
    public static final int ISAPPLY_TYPE_LIVE_ME = 2;

    public int isapply;
    public int totalApply;
    public List<GroupLiveApplyOrCancelData.ApplyUserInfo> applylist;

}
