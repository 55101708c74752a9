/*
 * Parsed reply of the apply-list request: applicant state, total and entries.
 */
package com.torrovex.cmvideo.chat.grouplive.message;

import java.util.List;

public class ApplyListData{
    public int applyStatus;
    public int totalApply;
    public List<GroupLiveApplyOrCancelData.ApplyUserInfo> applyList;

}
