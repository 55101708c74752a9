/*
 * Sends kewl_mliveroom_invite tracking events. The ten-argument method sets every field on one
 * tracer and reports it. The overloads fill fields from the current account and the video info and
 * fix pagetype per overload: 6, caller-given, 9 and 8. kid is 1 when the video's user id equals
 * the current user's id and 2 otherwise. level is then the account's anchorLevel for kid 1 and its
 * level for kid 2.
 */
package com.torrovex.video.chat.vcall.sevencontrol.invite;

import com.app.chatcommon.R;
import com.app.common.runtime.ApplicationDelegate;
import com.app.kdatareport.BaseTracerImpl;
import com.app.live.activity.VideoDataInfo;
import com.app.user.account.AccountManager;

public class InviteVcallReport {

    /**
     * No argument is checked, and each value is passed to setV under its own name.
     */
    public static void reportkewl_mliveroom_invite(String s_userid, String liveid2, String f_userid, int kid, int level, int persons1, int persons2, int pagetype, int action, int letters_type) {
        new BaseTracerImpl("kewl_mliveroom_invite").setV("s_userid", s_userid).setV("liveid2", liveid2).setV("f_userid", f_userid).setV("kid", kid).setV("level", level).setV("persons1", persons1).setV("persons2", persons2).setV("pagetype", pagetype).setV("action", action).setV("letters_type", letters_type).report();
    }

    /**
     * Does nothing when info is null. msg must be non-null because equals is called on it.
     */
    public static void reportkewl_mliveroom_invite(VideoDataInfo info, int persons1, int persons2, int action, String msg) {
        if (info != null) {
            int kid = 2;
            // getUserId() must return non-null, since equals is called on its result.
            if (info.getUserId().equals(AccountManager.getInst().getCurrentUserId())) {
                kid = 1;
            }

            int level;
            if (kid == 1) {
                level = AccountManager.getInst().getAccountInfo().anchorLevel;
            } else {
                // The account level is cast to int before it is reported.
                level = (int)AccountManager.getInst().getAccountInfo().level;
            }

            int letters_type;
            // letters_type is 1 only when msg matches the default content string exactly, so an
            // edited message gives 2. VcallInviteMessage derives letterType by the same test.
            if (msg.equals(ApplicationDelegate.getApplication().getString(R.string.text_default_content))) {
                letters_type = 1;
            } else {
                letters_type = 2;
            }

            // f_userid is left empty and pagetype is fixed at 6.
            reportkewl_mliveroom_invite(AccountManager.getInst().getCurrentUserId(), info.getVideoId(), "", kid, level, persons1, persons2, 6, action, letters_type);
        }

    }

    public static void reportkewl_mliveroom_invite(VideoDataInfo info, int pagetype, int action) {
        if (info != null) {
            int kid = 2;
            if (info.getUserId().equals(AccountManager.getInst().getCurrentUserId())) {
                kid = 1;
            }

            int level;
            if (kid == 1) {
                level = AccountManager.getInst().getAccountInfo().anchorLevel;
            } else {
                level = (int)AccountManager.getInst().getAccountInfo().level;
            }

            // Both persons counts and letters_type are reported as 0.
            reportkewl_mliveroom_invite(AccountManager.getInst().getCurrentUserId(), info.getVideoId(), "", kid, level, 0, 0, pagetype, action, 0);
        }

    }


    public static void reportkewl_mliveroom_invite(String liveid2, int action) {
        // s_userid is empty, the current user is sent as f_userid, and pagetype is 9.
        reportkewl_mliveroom_invite("", liveid2, AccountManager.getInst().getCurrentUserId(), 0, 0, 0, 0, 9, action, 0);
    }


    public static void reportkewl_mliveroom_invite(String s_userid, String liveid2, int letters_type) {
        // pagetype is fixed at 8 and action at 1, with the current user as f_userid.
        reportkewl_mliveroom_invite(s_userid, liveid2, AccountManager.getInst().getCurrentUserId(), 0, 0, 0, 0, 8, 1, letters_type);
    }


}
