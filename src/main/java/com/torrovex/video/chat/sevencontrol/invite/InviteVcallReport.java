/*
 * Sends kewl_mliveroom_invite tracer events for the video-call invite flow. reportInviteEvent
 * builds the event from ten fields and reports it. reportInviteSent and reportInviteAction work
 * out the viewer's role and level from the current account before calling it. Both return without
 * reporting when videoInfo is null.
 */
package com.torrovex.video.chat.sevencontrol.invite;

import com.app.common.runtime.ApplicationDelegate;
import com.app.kdatareport.BaseTracerImpl;
import com.app.live.activity.VideoDataInfo;
import com.app.user.account.AccountManager;
import com.cmcm.chatcommon.R;

/**
 * 视频聊天邀请上报
 */
public class InviteVcallReport {

    public static void reportInviteEvent(String s_userid, String liveid, String f_userid, int kid, int level,
                                         int persons1, int persons2, int pagetype, int action, int letters_type) {
        // The live id is stored under the key liveid2, not liveid.
        new BaseTracerImpl("kewl_mliveroom_invite").setV("s_userid", s_userid)
                .setV("liveid2",liveid).setV("f_userid",f_userid).setV("kid",kid)
                .setV("level",level).setV("persons1",persons1).setV("persons2",persons2)
                .setV("pagetype",pagetype).setV("action",action).setV("letters_type",letters_type)
                .report();
    }

    public static void reportInviteSent(VideoDataInfo videoInfo, int pageType, int action) {
        if(videoInfo==null)
            return;
        // kid is 1 when the current account owns the video and 2 otherwise. The owner's level
        // comes from anchor_level; anyone else's comes from mUserLevel cast to int, which drops
        // any fraction.
        int kid = videoInfo.getUserId().equals(AccountManager.getInst().getCurrentUserId()) ? 1 : 2;
        int level = kid == 1 ? AccountManager.getInst().getAccountInfo().anchor_level
                : (int) AccountManager.getInst().getAccountInfo().mUserLevel;
        // No friend id, head counts or letter type are passed in here, so they go out as an empty
        // string and zeros.
        reportInviteEvent(AccountManager.getInst().getCurrentUserId(), videoInfo.getVideoId(), "", kid, level, 0, 0, pageType, action, 0);
    }

    public static void reportInviteAction(VideoDataInfo videoInfo, int persons1, int persons2, int action, String s_subtitle) {
        if(videoInfo==null)
            return;
        int kid = videoInfo.getUserId().equals(AccountManager.getInst().getCurrentUserId()) ? 1 : 2;
        int level = kid == 1 ? AccountManager.getInst().getAccountInfo().anchor_level
                : (int) AccountManager.getInst().getAccountInfo().mUserLevel;
        // letters_type is 1 when the subtitle equals the default invite text and 2 otherwise, so
        // s_subtitle must not be null. The page type is fixed at 6.
        int letters_type = s_subtitle.equals(ApplicationDelegate.getApplication().getString(R.string.text_default_content))?1:2;
        reportInviteEvent(AccountManager.getInst().getCurrentUserId(), videoInfo.getVideoId(), "", kid, level, persons1, persons2, 6, action, letters_type);
    }
}
