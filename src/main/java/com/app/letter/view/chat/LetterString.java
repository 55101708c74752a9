/*
 * Turns group-notification message objects and numeric type or status codes into localized display
 * text, resolving every resource string through the application context from ApplicationDelegate.
 * buildChatDisplayContent gives the plain line shown inside a chat, while
 * buildNoticeDisplayContent gives a SpannableString for the notice list, so the same message class
 * can get different wording, or none, in each place. The other helpers map int codes to a resource
 * string. getGroupMsgStringByType and getLetterMsgStringByType can also read the signed-in
 * account's nickname through AccountManager. All methods are static and keep no state between
 * calls.
 */
package com.app.letter.view.chat;

import android.text.SpannableString;
import android.text.TextUtils;

import com.app.chatcommon.R;
import com.app.common.runtime.ApplicationDelegate;
import com.app.letter.message.rong.notification.AdminManageMsgContent;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.message.rong.notification.CreateGroupMsgContent;
import com.app.letter.message.rong.notification.DismissGroupMsgContent;
import com.app.letter.message.rong.notification.GroupCardMsgContent;
import com.app.letter.message.rong.notification.GroupInfoMsgContent;
import com.app.letter.message.rong.notification.InviteJoinGroupMsgContent;
import com.app.letter.message.rong.notification.InviteJoinGroupResultMsgContent;
import com.app.letter.message.rong.notification.LeaveGroupMsgContent;
import com.app.letter.message.rong.notification.LeavePrimeFamMsgContent;
import com.app.letter.message.rong.notification.RequestJoinGroupMsgContent;
import com.app.letter.message.rong.notification.RequestJoinGroupResultMsgContent;
import com.app.user.account.AccountManager;

/**
 * 小窝消息模块所有提示文本
 */
public class LetterString {

    /**
     * Fills the placeholders of main_string_ids with args in order, through Context.getString(int,
     * Object...). The group-info branch below uses it to build its text from several resources.
     */
    public static String getFormattedString(int main_string_ids, Object... args) {
        return ApplicationDelegate.getApplication().getString(main_string_ids, args);
    }

    /**
     * 提示列表信息处理
     * @param tipsMsgContent 系统消息实体
     * @return 返回提示消息
     */
    public static String buildChatDisplayContent(BaseNotificationMsgContent tipsMsgContent) {
        // Starts empty, so the result is an empty string rather than null for a null argument, an
        // unknown subclass, and every message type or outcome that assigns nothing below.
        String content = "";
        if (tipsMsgContent instanceof AdminManageMsgContent) {
            AdminManageMsgContent adminContent = (AdminManageMsgContent) tipsMsgContent;
            // isAssigned picks between the promotion and the removal wording; both templates take
            // only uname.
            if (adminContent.isAssigned()) {
                content = ApplicationDelegate.getApplication().getString(R.string.someone_become_admin_new, adminContent.uname);
            } else {
                content = ApplicationDelegate.getApplication().getString(R.string.someone_remove_admin, adminContent.uname);
            }
        } else if (tipsMsgContent instanceof CreateGroupMsgContent) {
            // CreateGroupMsgContent reads no fields here; the chat line is a fixed success
            // message.
            content = ApplicationDelegate.getApplication().getString(R.string.create_group_successfully);
        } else if (tipsMsgContent instanceof DismissGroupMsgContent) {
            // Dismissal, group card, invitation, leaving the prime family and join requests give
            // no chat line; buildNoticeDisplayContent words them instead.
            content = "";
        } else if (tipsMsgContent instanceof GroupCardMsgContent) {
            content = "";
        } else if (tipsMsgContent instanceof GroupInfoMsgContent) {
            GroupInfoMsgContent groupM = (GroupInfoMsgContent) tipsMsgContent;
            // chInfo is a comma-separated list of changed fields, where the code maps "1" to the
            // group name, "2" to grp_cover and "3" to grp_introduce.
            if (!TextUtils.isEmpty(groupM.chInfo)) {
                // split keeps tokens exactly as sent, so spaces or an order such as "2,1" fail the
                // equality checks and fall back to update_fam_profile. Trailing empty tokens are
                // dropped, so "1,2," still has length 2 and matches the name-and-cover case.
                String[] chinfo = groupM.chInfo.split(",");
                if (chinfo.length == 1) {
                    // A name-only change also shows the new value: change_grp_name gets opName and
                    // gname. The cover and introduction cases only say which field changed.
                    if (TextUtils.equals(chinfo[0], "1")) {//["修改了","群名字:"$chgname；]
                        content = getFormattedString(R.string.change_grp_name, groupM.opName, groupM.gname);
                    } else if (TextUtils.equals(chinfo[0], "2")) {//["修改了","群头像"；]
                        // Builds change_grp_info(opName), then a space, then the field label, e.g.
                        // opName's template followed by " " and grp_cover.
                        content = getFormattedString(R.string.change_grp_info, groupM.opName) + " " + getFormattedString(R.string.grp_cover);
                    } else if (TextUtils.equals(chinfo[0], "3")) {//["修改了","群介绍"；]
                        content = getFormattedString(R.string.change_grp_info, groupM.opName) + " " + getFormattedString(R.string.grp_introduce);
                    } else {
                        // A single unknown token, such as "4", gets the generic update_fam_profile
                        // text.
                        content = getFormattedString(R.string.update_fam_profile);
                    }
                } else if (chinfo.length == 2) {
                    // Two changes must arrive in ascending order. For example, "1,3" yields
                    // change_grp_info(opName) + " " + grp_name + ", " + grp_introduce, while "3,1"
                    // falls through to update_fam_profile.
                    if (TextUtils.equals(chinfo[0], "1") && TextUtils.equals(chinfo[1], "2")) {//["修改了","群名字,群头像"；]
                        content = getFormattedString(R.string.change_grp_info, groupM.opName) + " " + getFormattedString(R.string.grp_name) + ", " + getFormattedString(R.string.grp_cover);
                    } else if (TextUtils.equals(chinfo[0], "1") && TextUtils.equals(chinfo[1], "3")) {// ["修改了","群名字,群介绍"；]
                        content = getFormattedString(R.string.change_grp_info, groupM.opName) + " " + getFormattedString(R.string.grp_name) + ", " + getFormattedString(R.string.grp_introduce);
                    } else if (TextUtils.equals(chinfo[0], "2") && TextUtils.equals(chinfo[1], "3")) {// ["修改了","群头像,群介绍"；]
                        content = getFormattedString(R.string.change_grp_info, groupM.opName) + " " + getFormattedString(R.string.grp_cover) + ", " + getFormattedString(R.string.grp_introduce);
                    } else {
                        content = getFormattedString(R.string.update_fam_profile);
                    }
                } else if (chinfo.length == 3) {
                    // Only the exact sequence "1,2,3" lists all three labels. Any other
                    // three-token value, and any value with four or more tokens, gets
                    // update_fam_profile.
                    if (TextUtils.equals(chinfo[0], "1") && TextUtils.equals(chinfo[1], "2") && TextUtils.equals(chinfo[2], "3")) {// ["修改了","群名字,群头像,群介绍"；]
                        content = getFormattedString(R.string.change_grp_info, groupM.opName) + " " + getFormattedString(R.string.grp_name) + ", " + getFormattedString(R.string.grp_cover) + ", " + getFormattedString(R.string.grp_introduce);
                    } else {
                        content = getFormattedString(R.string.update_fam_profile);
                    }
                } else {
                    content = getFormattedString(R.string.update_fam_profile);
                }
            } else {
                // A null or empty chInfo also gets the generic profile text, so a
                // GroupInfoMsgContent never leaves content at its initial empty value.
                content = getFormattedString(R.string.update_fam_profile);
            }
        } else if (tipsMsgContent instanceof InviteJoinGroupMsgContent) {
            content = "";
        } else if (tipsMsgContent instanceof InviteJoinGroupResultMsgContent) {
            InviteJoinGroupResultMsgContent inviteResultContent = (InviteJoinGroupResultMsgContent) tipsMsgContent;
            // Only approved results give a line. When isMyself holds the line is
            // chat_hint_join_group, otherwise say_hi_new greets uname. A rejected result stays
            // empty.
            if (inviteResultContent.isApproved()) {
                if (inviteResultContent.isMyself()) {
                    content = ApplicationDelegate.getApplication().getString(R.string.chat_hint_join_group);
                } else {
                    content = ApplicationDelegate.getApplication().getString(R.string.say_hi_new, inviteResultContent.uname);
                }
            }
        } else if (tipsMsgContent instanceof LeaveGroupMsgContent) {
            LeaveGroupMsgContent leaveGroupMsgContent = (LeaveGroupMsgContent) tipsMsgContent;
            // Only the non-active case is announced, through admin_remove_someone with
            // operateUname first and uname second. When isActive is true the chat line stays
            // empty.
            if (!leaveGroupMsgContent.isActive()) {
                content = ApplicationDelegate.getApplication().getString(R.string.admin_remove_someone, leaveGroupMsgContent.operateUname, leaveGroupMsgContent.uname);
            }
        } else if (tipsMsgContent instanceof LeavePrimeFamMsgContent) {
            content = "";
        } else if (tipsMsgContent instanceof RequestJoinGroupMsgContent) {
            content = "";
        } else if (tipsMsgContent instanceof RequestJoinGroupResultMsgContent) {
            // Follows the same rule as the invitation result: approved only, split by isMyself.
            RequestJoinGroupResultMsgContent requestJoinResultContent = (RequestJoinGroupResultMsgContent) tipsMsgContent;
            if (requestJoinResultContent.isApproved()) {
                if (requestJoinResultContent.isMyself()) {
                    content = ApplicationDelegate.getApplication().getString(R.string.chat_hint_join_group);
                } else {
                    content = ApplicationDelegate.getApplication().getString(R.string.say_hi_new, requestJoinResultContent.uname);
                }
            }
        }
        // Never null, because every path assigns either a getString result or the empty literal.
        return content;
    }

    /**
     * 通知界面并列显示
     * @param tipsMsgContent 系统消息实体
     * @return 返回提示消息
     */
    public static SpannableString buildNoticeDisplayContent(BaseNotificationMsgContent tipsMsgContent) {
        // Starts as null, but every branch assigns a SpannableString, including the final else for
        // unknown types or a null argument, so callers get a non-null value.
        // LeavePrimeFamMsgContent needs its own null check below because its switch can assign
        // nothing.
        SpannableString content = null;
        if (tipsMsgContent instanceof AdminManageMsgContent) {
            AdminManageMsgContent adminContent = (AdminManageMsgContent) tipsMsgContent;
            if (adminContent.isAssigned()) {
                // isOwner is tested before isMyself, so the first branch wins when both hold. It
                // reuses the third-party template and puts the localized chat_you string in the
                // operator slot, where the last branch puts operateUname.
                if (adminContent.isOwner()) {
                    content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.you_assign_group_admin, ApplicationDelegate.getApplication().getString(R.string.chat_you), adminContent.uname, adminContent.gname));
                } else if (adminContent.isMyself()) {
                    content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.you_become_group_admin, adminContent.gname));
                } else {
                    content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.you_assign_group_admin, adminContent.operateUname, adminContent.uname, adminContent.gname));
                }
            } else {
                // Removal mirrors the assignment branch, with the unassign and cancel templates
                // and the same isOwner-before-isMyself order.
                if (adminContent.isOwner()) {
                    content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.you_unassign_group_admin, ApplicationDelegate.getApplication().getString(R.string.chat_you), adminContent.uname, adminContent.gname));
                } else if (adminContent.isMyself()) {
                    content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.you_cancel_group_admin, adminContent.gname));
                } else {
                    content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.you_unassign_group_admin, adminContent.operateUname, adminContent.uname, adminContent.gname));
                }
            }
        } else if (tipsMsgContent instanceof CreateGroupMsgContent) {
            CreateGroupMsgContent createGroupMsgContent = (CreateGroupMsgContent) tipsMsgContent;
            content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.your_fam_created, createGroupMsgContent.gname));
        } else if (tipsMsgContent instanceof DismissGroupMsgContent) {
            DismissGroupMsgContent dismissGroupMsgContent = (DismissGroupMsgContent) tipsMsgContent;
            // isOwner chooses between the two dismissal templates; both take only gname.
            if (dismissGroupMsgContent.isOwner()) {
                content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.dismiss_group_owner, dismissGroupMsgContent.gname));
            } else {
                content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.dismiss_group, dismissGroupMsgContent.gname));
            }
        } else if (tipsMsgContent instanceof GroupCardMsgContent) {
            GroupCardMsgContent groupCardMsgContent = (GroupCardMsgContent) tipsMsgContent;
            // A group card reuses someone_invite_you_join_group with the sender's uname and gname,
            // so it reads like an InviteJoinGroupMsgContent.
            content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.someone_invite_you_join_group, groupCardMsgContent.uname, groupCardMsgContent.gname));
        } else if (tipsMsgContent instanceof GroupInfoMsgContent) {
            // Group profile changes get their text in buildChatDisplayContent; the notice here is
            // an empty span.
            content = new SpannableString("");
        } else if (tipsMsgContent instanceof InviteJoinGroupMsgContent) {
            InviteJoinGroupMsgContent inviteContent = (InviteJoinGroupMsgContent) tipsMsgContent;
            content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.someone_invite_you_join_group, inviteContent.uname, inviteContent.gname));
        } else if (tipsMsgContent instanceof InviteJoinGroupResultMsgContent) {
            InviteJoinGroupResultMsgContent inviteResultContent = (InviteJoinGroupResultMsgContent) tipsMsgContent;
            // For an approved invitation, isMyself is checked before isInviter. The isMyself case
            // puts operateUname and chat_you into someone_invite_someone_success. The isInviter
            // case uses you_invite_someone_success with uname. Anyone else sees operateUname,
            // uname and gname.
            if (inviteResultContent.isApproved()) {
                if (inviteResultContent.isMyself()) {
                    content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.someone_invite_someone_success, inviteResultContent.operateUname, ApplicationDelegate.getApplication().getString(R.string.chat_you), inviteResultContent.gname));
                } else if (inviteResultContent.isInviter()) {
                    content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.you_invite_someone_success, inviteResultContent.uname, inviteResultContent.gname));
                } else {
                    content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.someone_invite_someone_success, inviteResultContent.operateUname, inviteResultContent.uname, inviteResultContent.gname));
                }
            } else {
                // A rejection always uses someone_reject_me. When isInviter holds, uname fills the
                // first slot; otherwise chat_you does.
                if (inviteResultContent.isInviter()) {
                    content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.someone_reject_me, inviteResultContent.uname, inviteResultContent.gname));
                } else {
                    content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.someone_reject_me, ApplicationDelegate.getApplication().getString(R.string.chat_you), inviteResultContent.gname));
                }
            }
        } else if (tipsMsgContent instanceof LeaveGroupMsgContent) {
            LeaveGroupMsgContent leaveGroupMsgContent = (LeaveGroupMsgContent) tipsMsgContent;
            // There are four leave outcomes, split by isActive and then isMyself. For a non-active
            // leave that is not the user's own, isAdmin picks a template with only uname and gname
            // over one that also names operateUname first.
            if (leaveGroupMsgContent.isActive()) {
                if (leaveGroupMsgContent.isMyself()) {
                    content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.leave_group_active_myself, leaveGroupMsgContent.gname));
                } else {
                    content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.leave_group_active_admin, leaveGroupMsgContent.uname, leaveGroupMsgContent.gname));
                }
            } else {
                if (leaveGroupMsgContent.isMyself()) {
                    content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.leave_group_not_active_myself, leaveGroupMsgContent.gname));
                } else {
                    if (leaveGroupMsgContent.isAdmin()) {
                        content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.leave_group_not_active_operate_admin, leaveGroupMsgContent.uname, leaveGroupMsgContent.gname));
                    } else {
                        content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.leave_group_not_active_admin, leaveGroupMsgContent.operateUname, leaveGroupMsgContent.uname, leaveGroupMsgContent.gname));
                    }
                }
            }
        } else if (tipsMsgContent instanceof LeavePrimeFamMsgContent) {
            LeavePrimeFamMsgContent leavePrimeFamMsgContent = (LeavePrimeFamMsgContent) tipsMsgContent;
            // reason 1, 2 and 3 select change_kingdom_by_remove, change_kingdom_by_left and
            // change_kingdom_by_dismiss. Each is formatted with gname and then prime_family_name.
            switch (leavePrimeFamMsgContent.reason) {
                case 2:
                    content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.change_kingdom_by_left, leavePrimeFamMsgContent.gname, leavePrimeFamMsgContent.prime_family_name));
                    break;
                case 1:
                    content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.change_kingdom_by_remove, leavePrimeFamMsgContent.gname, leavePrimeFamMsgContent.prime_family_name));
                    break;
                case 3:
                    content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.change_kingdom_by_dismiss, leavePrimeFamMsgContent.gname, leavePrimeFamMsgContent.prime_family_name));
                    break;
            }
            // Any other reason leaves content null, so it is replaced by an empty span to keep
            // this method's result non-null.
            if (content == null) {
                content = new SpannableString("");
            }
        } else if (tipsMsgContent instanceof RequestJoinGroupMsgContent) {
            RequestJoinGroupMsgContent requestJoinMsgContent = (RequestJoinGroupMsgContent) tipsMsgContent;
            // The template receives the requester's uname, the group's gname and applyReason, in
            // that order.
            content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.someone_apply_join_group, requestJoinMsgContent.uname, requestJoinMsgContent.gname, requestJoinMsgContent.applyReason));
        } else if (tipsMsgContent instanceof RequestJoinGroupResultMsgContent) {
            RequestJoinGroupResultMsgContent requestJoinResultContent = (RequestJoinGroupResultMsgContent) tipsMsgContent;
            // isMyself is tested before isJudge in both outcomes. The applicant sees the direct
            // accepted or refused wording, the isJudge case gets the you_approve or you_reject
            // templates, and everyone else sees operateUname named along with uname and gname.
            if (requestJoinResultContent.isApproved()) {
                if (requestJoinResultContent.isMyself()) {
                    content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.you_become_group_member, requestJoinResultContent.gname));
                } else if (requestJoinResultContent.isJudge()) {
                    content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.you_approve_someone_become_group_member, requestJoinResultContent.uname, requestJoinResultContent.gname));
                } else {
                    content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.other_admin_approve_someone_become_group_member, requestJoinResultContent.operateUname, requestJoinResultContent.uname, requestJoinResultContent.gname));
                }
            } else {
                if (requestJoinResultContent.isMyself()) {
                    content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.you_are_refused_become_group_member, requestJoinResultContent.gname));
                } else if (requestJoinResultContent.isJudge()) {
                    content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.you_reject_someone_become_group_member, requestJoinResultContent.uname, requestJoinResultContent.gname));
                } else {
                    content = new SpannableString(ApplicationDelegate.getApplication().getString(R.string.other_reject_approve_someone_become_group_member, requestJoinResultContent.operateUname, requestJoinResultContent.uname, requestJoinResultContent.gname));
                }
            }
        } else {
            // Unknown message types and a null argument end here with an empty span.
            content = new SpannableString("");
        }
        return content;
    }

    /**
     * 小窝显示提示信息处理
     */
    public static String getGroupMsgStringByType(int type) {
        // Several type codes share one text. Any code not listed keeps the empty result rather
        // than null.
        String result = "";
        switch (type) {
            // These four codes all map to family_activity; the order of the case labels has no
            // effect.
            case 1048616:
            case 1048617:
            case 11:
            case 10:
                result = ApplicationDelegate.getApplication().getString(R.string.family_activity);
                break;
            case 1048610:
                result = ApplicationDelegate.getApplication().getString(R.string.group_beam_bonus_receive);
                break;
            case 1048611:
                result = ApplicationDelegate.getApplication().getString(R.string.kingdom_letter_box_title);
                break;
            case 1048608:
                // Only this case needs the current account: the signed-in user's nickname fills
                // create_kingdom.
                result = ApplicationDelegate.getApplication().getString(R.string.create_kingdom, AccountManager.getInst().getAccountInfo().nickname);
                break;
            case 1048614:
                result = ApplicationDelegate.getApplication().getString(R.string.family_daily);
                break;
            default:
                result = "";
                break;
        }

        return result;
    }

    /**
     * 关注类型
     *
     * @param type 关注类型
     * @param code 关注code
     */
    public static String getLetterMsgStringByType(int type, int code, String nickName) {
        // Starts empty, but both branches below always overwrite it with a formatted resource.
        String msg = "";
        // Only type 2 formats the nickName argument; any other type ignores it and uses the
        // signed-in user's nickname instead. For example, type 1 with code 50008 gives
        // letter_follow_self with the account nickname.
        if (type == 2) {
            // Within each type, code 50008 selects letter_follow_self and every other code selects
            // letter_follow.
            if (code == 50008) {
                msg = ApplicationDelegate.getApplication().getString(R.string.letter_follow_self, nickName);
            } else {
                msg = ApplicationDelegate.getApplication().getString(R.string.letter_follow, nickName);
            }
        } else {
            if (code == 50008) {
                msg = ApplicationDelegate.getApplication().getString(R.string.letter_follow_self, AccountManager.getInst().getAccountInfo().nickname);
            } else {
                msg = ApplicationDelegate.getApplication().getString(R.string.letter_follow, AccountManager.getInst().getAccountInfo().nickname);
            }
        }

        return msg;
    }

    /**
     * 处理消息状态提示
     */
    public static String handlerMsgStatus(int sentStatus) {

        // Stays null for any status not listed, while 261 and 281 give an explicit empty string,
        // so callers can receive either value when there is no message to show.
        String msgStr = null;
        // Several statuses share one message: 259 and 273, 275 and 276, and 272 and 277.
        switch (sentStatus) {
            case 261:
            case 281:
                msgStr = "";
                break;
            case 257:
                msgStr = ApplicationDelegate.getApplication().getString(R.string.letter_chat_send_fail_network);
                break;
            case 258:
                msgStr = ApplicationDelegate.getApplication().getString(R.string.letter_chat_send_fail_block_self);
                break;
            case 259:
            case 273:
                msgStr = ApplicationDelegate.getApplication().getString(R.string.letter_chat_send_fail_block_others);
                break;
            case 264:
                msgStr = ApplicationDelegate.getApplication().getString(R.string.more_than_100);
                break;
            case 275:
            case 276:
                msgStr = ApplicationDelegate.getApplication().getString(R.string.letter_chat_tip_rejected);
                break;
            case 278:
                msgStr = ApplicationDelegate.getApplication().getString(R.string.more_strange_2);
                break;
            case 279:
                msgStr = ApplicationDelegate.getApplication().getString(R.string.more_strange_3);
                break;
            case 280:
                msgStr = ApplicationDelegate.getApplication().getString(R.string.contain_bad_words);
                break;
            case 272:
            case 277:
                msgStr = ApplicationDelegate.getApplication().getString(R.string.gift_no_souch_money);
                break;
            // Unlisted statuses fall through here with msgStr still null.
            default:
                break;

        }
        return msgStr;
    }
}
