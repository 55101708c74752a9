/*
 * Sends invite tracking events named kewl_mliveroom_invite. reportInvite writes every field
 * directly. reportInviteOpen and reportInviteSend work out the role, the level and the letter type
 * from the current account and the video, then call reportInvite with an empty invited user id.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.invite;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.chatcommon.R;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.user.account.AccountManager;

public class InviteVcallReport {

    /**
     * 邀请用户数据上报
     */
    public static void reportInvite(String s_userId, String liveId2, String f_userid, int kid, int level, int persons1, int persons2, int pagetype, int action, int letzType) {
        new BaseTracerImpl("kewl_mliveroom_invite")
                .putString("s_userid", s_userId) // 主播id或观众id
                .putString("liveid2", liveId2) // 正在直播的liveid
                .putString("f_userid", f_userid) // 被邀请的用户id
                .putInt("kid", kid) //主播=1, 观众=2
                .putInt("level", level) //用户等级
                .putInt("persons1", persons1) //发送成功的人数
                .putInt("persons2", persons2) //发送等待状态的人数
                .putInt("pagetype", pagetype) //邀请页面
                .putInt("action", action) //邀请行为

                .putInt("letters_type", letzType) //内容类型 1：默认邀请信 2:自定义邀请信
                .report();
    }

    /**
     * Logs the opening of the invite page with persons1, persons2 and letters_type all 0; a null
     * videoInfo reports nothing.
     */
    public static void reportInviteOpen(VideoDataInfo videoInfo, int type, int action) {
        if (videoInfo == null) {
            return;
        }
        int kid = 2;
        // The user counts as host (kid 1) only when the video's owner id equals the logged-in uid;
        // getUserId() must not return null here.
        if (videoInfo.getUserId().equals(AccountManager.getInstance().getUid())) {
            kid = 1; // 主播
        }
        int level = 1;
        // Hosts report anchor_level and others report mUserLevel cast to int; both branches assign
        // level, so the initial 1 is always replaced.
        if (kid == 1) {
            level = AccountManager.getInstance().getCurrentAccount().anchor_level;
        } else {
            level = (int) AccountManager.getInstance().getCurrentAccount().mUserLevel;
        }

        reportInvite(AccountManager.getInstance().getUid(), videoInfo.getVideoId(), "", kid, level, 0, 0, type, action, 0);
    }

    /**
     * Logs a send with p1 as persons1 and p2 as persons2, always with pagetype 6. inputStr must be
     * non-null because equals is called on it.
     */
    public static void reportInviteSend(VideoDataInfo videoInfo, int p1, int p2, int action, String inputStr) {
        if (videoInfo == null) {
            return;
        }
        int kid = 2;
        if (videoInfo.getUserId().equals(AccountManager.getInstance().getUid())) {
            kid = 1; // 主播
        }

        int level = 1;
        if (kid == 1) {
            level = AccountManager.getInstance().getCurrentAccount().anchor_level;
        } else {
            level = (int) AccountManager.getInstance().getCurrentAccount().mUserLevel;
        }

        // letters_type is 1 only when the text matches the default invite string exactly, else 2;
        // any edit, even one extra space, gives 2.
        int lettersType = inputStr.equals(ApplicationDelegate.getApplication().getString(R.string.text_default_content)) ? 1 : 2;

        reportInvite(AccountManager.getInstance().getUid(), videoInfo.getVideoId(), "", kid, level, p1, p2, 6, action, lettersType);
    }

}
