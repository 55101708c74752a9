/*
 * Parsed applicant page: entries in server order, plus the isapply and totalApply values.
 */
package app.live.groupcall.request;

import com.torrovex.video.chat.grouplive.message.GroupLiveApplyOrCancelData;

import java.util.List;

public class ApplyListResult {

    public List<GroupLiveApplyOrCancelData.ApplyUserInfo> applyList;

    public int isApply;

    public int totalApply;

}
