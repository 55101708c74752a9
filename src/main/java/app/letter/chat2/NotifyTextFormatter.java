/*
 * Turns group and kingdom notification messages, event types and send error codes into localized
 * display text from the application's string resources. getNotifyText gives a short plain summary
 * for each notification type, while buildSpannableText gives the fuller sentence wrapped in a
 * SpannableString. Both pick a branch with a chain of instanceof checks and fall back to empty
 * text for null or unknown content, and several types yield empty text in one method but not the
 * other. getKingdomEventText, getFollowText and getSendFailTip map numeric codes to text, and some
 * sentences are filled from the current account's nickname instead of from the message.
 */
package app.letter.chat2;

import android.text.SpannableString;
import android.text.TextUtils;

import com.app.chatview.R;
import com.app.letter.message.rong.notification.AdminManageMsgContent;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.message.rong.notification.CreateGroupMsgContent;
import com.app.letter.message.rong.notification.CreateKingDomMsgContent;
import com.app.letter.message.rong.notification.DismissGroupMsgContent;
import com.app.letter.message.rong.notification.GroupCardMsgContent;
import com.app.letter.message.rong.notification.GroupInfoMsgContent;
import com.app.letter.message.rong.notification.InviteJoinGroupMsgContent;
import com.app.letter.message.rong.notification.InviteJoinGroupResultMsgContent;
import com.app.letter.message.rong.notification.LeaveGroupMsgContent;
import com.app.letter.message.rong.notification.LeavePrimeFamMsgContent;
import com.app.letter.message.rong.notification.RequestJoinGroupMsgContent;
import com.app.letter.message.rong.notification.RequestJoinGroupResultMsgContent;
import app.context.AppState;
import app.user.session.UserSession;

public class NotifyTextFormatter {

    /**
     * Returns the short summary for one notification by testing its type in a fixed order.
     * Dismiss, group card, invite, leave-prime and join-request content return an empty string, as
     * do null and unknown types, including CreateKingDomMsgContent, which only buildSpannableText
     * handles.
     */
    public static String getNotifyText(BaseNotificationMsgContent c) {
        if (c instanceof AdminManageMsgContent) {
            AdminManageMsgContent temp = (AdminManageMsgContent) c;
            // isAssigned chooses between the became-admin and removed-admin wording, and both are
            // filled with the affected user's name.
            if (temp.isAssigned()) {
                return AppState.getApplication().getString(R.string.someone_become_admin_new, temp.uname);
            } else {
                return AppState.getApplication().getString(R.string.someone_remove_admin, temp.uname);
            }
        } else if (c instanceof CreateGroupMsgContent) {
            return AppState.getApplication().getString(R.string.create_group_successfully);
        } else if (c instanceof DismissGroupMsgContent) {
            return "";
        } else if (c instanceof GroupCardMsgContent) {
            return "";
        } else if (c instanceof GroupInfoMsgContent) {
            GroupInfoMsgContent temp = (GroupInfoMsgContent) c;
            // chInfo lists the changed fields: 1 name, 2 cover, 3 introduction
            if (!TextUtils.isEmpty(temp.chInfo)) {
                // Only exact ascending patterns are matched: "1,2,3", "1,2", "1,3", "2,3", "1",
                // "2" and "3". Any other pattern, such as "2,1" or four entries, leaves the switch
                // through its break and gets the generic profile-updated text. Java's split drops
                // trailing empty entries, so "1," is handled like "1".
                String[] array = temp.chInfo.split(",");
                // A value made only of commas, such as ",", splits into zero entries and goes
                // straight to the generic text.
                if (array.length != 0) {
                    switch (array.length) {
                        case 3:
                            // All three fields changed: the prefix naming the operator is followed
                            // by the three field labels, joined with ", ".
                            if (TextUtils.equals(array[0], "1") && TextUtils.equals(array[1], "2") && TextUtils.equals(array[2], "3"))
                                return getFormattedString(R.string.change_grp_info, temp.opName) + " " + getFormattedString(R.string.grp_name) + ", " + getFormattedString(R.string.grp_cover) + ", " + getFormattedString(R.string.grp_introduce);
                            break;
                        case 2:
                            if (TextUtils.equals(array[0], "1") && TextUtils.equals(array[1], "2"))
                                return getFormattedString(R.string.change_grp_info, temp.opName) + " " + getFormattedString(R.string.grp_name) + ", " + getFormattedString(R.string.grp_cover);
                            if (TextUtils.equals(array[0], "1") && TextUtils.equals(array[1], "3"))
                                return getFormattedString(R.string.change_grp_info, temp.opName) + " " + getFormattedString(R.string.grp_name) + ", " + getFormattedString(R.string.grp_introduce);
                            if (TextUtils.equals(array[0], "2") && TextUtils.equals(array[1], "3"))
                                return getFormattedString(R.string.change_grp_info, temp.opName) + " " + getFormattedString(R.string.grp_cover) + ", " + getFormattedString(R.string.grp_introduce);
                            break;
                        case 1:
                            // A lone name change uses its own template, which also shows the new
                            // group name; the other single changes reuse the prefix plus one field
                            // label.
                            if (TextUtils.equals(array[0], "1"))
                                return getFormattedString(R.string.change_grp_name, temp.opName, temp.gname);
                            if (TextUtils.equals(array[0], "2"))
                                return getFormattedString(R.string.change_grp_info, temp.opName) + " " + getFormattedString(R.string.grp_cover);
                            if (TextUtils.equals(array[0], "3"))
                                return getFormattedString(R.string.change_grp_info, temp.opName) + " " + getFormattedString(R.string.grp_introduce);
                            break;
                    }
                }
            }
            // Reached when chInfo is null or empty, or when no pattern above matched.
            return getFormattedString(R.string.update_fam_profile);
        } else if (c instanceof InviteJoinGroupMsgContent) {
            return "";
        } else if (c instanceof InviteJoinGroupResultMsgContent) {
            InviteJoinGroupResultMsgContent temp = (InviteJoinGroupResultMsgContent) c;
            // Only an approved invitation produces text: the user who joined sees the join hint
            // and everyone else sees a greeting naming the new member; a rejection gives empty
            // text.
            if (temp.isApproved()) {
                if (temp.isMyself()) {
                    return AppState.getApplication().getString(R.string.chat_hint_join_group);
                } else {
                    return AppState.getApplication().getString(R.string.say_hi_new, temp.uname);
                }
            } else {
                return "";
            }
        } else if (c instanceof LeaveGroupMsgContent) {
            LeaveGroupMsgContent temp = (LeaveGroupMsgContent) c;
            // A voluntary leave gets no summary; only a removal produces text, naming both the
            // operator and the removed user.
            if (temp.isActive()) {
                return "";
            } else {
                return AppState.getApplication().getString(R.string.admin_remove_someone, temp.operateUname, temp.uname);
            }
        } else if (c instanceof LeavePrimeFamMsgContent) {
            return "";
        } else if (c instanceof RequestJoinGroupMsgContent) {
            return "";
        } else if (c instanceof RequestJoinGroupResultMsgContent) {
            // Mirrors the invitation-result branch above and uses the same two strings.
            RequestJoinGroupResultMsgContent temp = (RequestJoinGroupResultMsgContent) c;
            if (temp.isApproved()) {
                if (temp.isMyself()) {
                    return AppState.getApplication().getString(R.string.chat_hint_join_group);
                } else {
                    return AppState.getApplication().getString(R.string.say_hi_new, temp.uname);
                }
            } else {
                return "";
            }
        }
        return "";
    }


    /**
     * Builds the full sentence for a notification and returns it as a SpannableString with no
     * spans set here. Group-info changes, null and unknown types give an empty SpannableString;
     * their summary comes only from getNotifyText. CreateKingDomMsgContent is tested last in the
     * chain.
     */
    public static SpannableString buildSpannableText(BaseNotificationMsgContent c) {
        if (c instanceof AdminManageMsgContent) {
            AdminManageMsgContent temp = (AdminManageMsgContent) c;
            // For both assigning and removing an admin, isOwner is tested before isMyself, so
            // content that reports both gets the owner wording. The owner branch puts the
            // localized word for you in the operator slot, and the last branch fills the same
            // template with the operator's name.
            if (temp.isAssigned()) {
                if (temp.isOwner()) {
                    return new SpannableString(AppState.getApplication().getString(R.string.you_assign_group_admin,
                            AppState.getApplication().getString(R.string.chat_you), temp.uname, temp.gname));
                } else if (temp.isMyself()) {
                    return new SpannableString(AppState.getApplication().getString(R.string.you_become_group_admin, temp.gname));
                } else {
                    //someone1 assign someone2 as admin in somegroup
                    return new SpannableString(AppState.getApplication().getString(R.string.you_assign_group_admin, temp.operateUname, temp.uname, temp.gname));
                }
            } else {
                if (temp.isOwner()) {
                    return new SpannableString(AppState.getApplication().getString(R.string.you_unassign_group_admin,
                            AppState.getApplication().getString(R.string.chat_you), temp.uname, temp.gname));
                } else if (temp.isMyself()) {
                    return new SpannableString(AppState.getApplication().getString(R.string.you_cancel_group_admin, temp.gname));
                } else {
                    return new SpannableString(AppState.getApplication().getString(R.string.you_unassign_group_admin, temp.operateUname, temp.uname, temp.gname));
                }
            }
        } else if (c instanceof CreateGroupMsgContent) {
            CreateGroupMsgContent temp = (CreateGroupMsgContent) c;
            // gtype 0 selects the family wording; any other value selects the kingdom wording.
            int format = temp.gtype == 0 ? R.string.your_fam_created : R.string.your_kingdom_created;
            return new SpannableString(AppState.getApplication().getString(format, temp.gname));
        } else if (c instanceof DismissGroupMsgContent) {
            DismissGroupMsgContent temp = (DismissGroupMsgContent) c;
            // Owner and non-owner get different templates, and each has a family and a kingdom
            // variant chosen by whether gtype is non-zero.
            if (temp.isOwner()) {
                int format = R.string.dismiss_group_owner;
                if (temp.gtype != 0) {
                    format = R.string.dismiss_kingdom_owner;
                }
                return new SpannableString(AppState.getApplication().getString(format, temp.gname));
            } else {
                int format = R.string.dismiss_group;
                if (temp.gtype != 0) {
                    format = R.string.dismiss_kingdom;
                }
                return new SpannableString(AppState.getApplication().getString(format, temp.gname));
            }
        } else if (c instanceof GroupCardMsgContent) {
            GroupCardMsgContent temp = (GroupCardMsgContent) c;
            // Group cards and invitations share one template that names the inviter and the group.
            return new SpannableString(AppState.getApplication().getString(R.string.someone_invite_you_join_group, temp.uname, temp.gname));
        } else if (c instanceof GroupInfoMsgContent) {
            return new SpannableString("");
        } else if (c instanceof InviteJoinGroupMsgContent) {
            InviteJoinGroupMsgContent temp = (InviteJoinGroupMsgContent) c;
            return new SpannableString(AppState.getApplication().getString(R.string.someone_invite_you_join_group, temp.uname, temp.gname));
        } else if (c instanceof InviteJoinGroupResultMsgContent) {
            InviteJoinGroupResultMsgContent temp = (InviteJoinGroupResultMsgContent) c;
            // When approved, isMyself is tested before isInviter, and only the last branch names
            // both operator and user. When rejected, the inviter's text carries the other user's
            // name, and anyone else gets the same template with the localized you in that slot.
            if (temp.isApproved()) {
                if (temp.isMyself()) {
                    //someone invite you to group
                    return new SpannableString(AppState.getApplication().getString(R.string.someone_invite_someone_success, temp.operateUname,
                            AppState.getApplication().getString(R.string.chat_you), temp.gname));
                } else if (temp.isInviter()) {
                    //you invite someone
                    return new SpannableString(AppState.getApplication().getString(R.string.you_invite_someone_success, temp.uname, temp.gname));
                } else {
                    return new SpannableString(AppState.getApplication().getString(R.string.someone_invite_someone_success, temp.operateUname, temp.uname, temp.gname));
                }
            } else {
                if (temp.isInviter()) {
                    return new SpannableString(AppState.getApplication().getString(R.string.someone_reject_me, temp.uname, temp.gname));
                } else {
                    return new SpannableString(AppState.getApplication().getString(R.string.someone_reject_me,
                            AppState.getApplication().getString(R.string.chat_you), temp.gname));
                }
            }
        } else if (c instanceof LeaveGroupMsgContent) {
            LeaveGroupMsgContent temp = (LeaveGroupMsgContent) c;
            // isActive separates leaving by choice from being removed. In a removal, isMyself,
            // then isAdmin, then neither picks the template, and only the last one names the
            // operator.
            if (temp.isActive()) {
                //you leave group
                if (temp.isMyself()) {
                    return new SpannableString(AppState.getApplication().getString(R.string.leave_group_active_myself, temp.gname));
                } else {
                    return new SpannableString(AppState.getApplication().getString(R.string.leave_group_active_admin, temp.uname, temp.gname));
                }
            } else {
                if (temp.isMyself()) {
                    //admin remove you out of group
                    return new SpannableString(AppState.getApplication().getString(R.string.leave_group_not_active_myself, temp.gname));
                } else if (temp.isAdmin()) {
                    //admin remove yourself
                    return new SpannableString(AppState.getApplication().getString(R.string.leave_group_not_active_operate_admin, temp.uname, temp.gname));
                } else {
                    //admin1 remove admin2
                    return new SpannableString(AppState.getApplication().getString(R.string.leave_group_not_active_admin, temp.operateUname, temp.uname, temp.gname));
                }
            }
        } else if (c instanceof LeavePrimeFamMsgContent) {
            LeavePrimeFamMsgContent temp = (LeavePrimeFamMsgContent) c;
            SpannableString text = null;
            // Reasons 1, 2 and 3 pick the removed, left and dismissed wording, each naming the
            // group and the prime family. Any other reason leaves text null, and the return below
            // turns that into empty text instead of null.
            switch (temp.reason) {
                case 2:
                    text = new SpannableString(AppState.getApplication().getString(R.string.change_kingdom_by_left, temp.gname, temp.prime_family_name));
                    break;
                case 3:
                    text = new SpannableString(AppState.getApplication().getString(R.string.change_kingdom_by_dismiss, temp.gname, temp.prime_family_name));
                    break;
                case 1:
                    text = new SpannableString(AppState.getApplication().getString(R.string.change_kingdom_by_remove, temp.gname, temp.prime_family_name));
                    break;
                default:

                    break;
            }
            return text == null ? new SpannableString("") : text;
        } else if (c instanceof RequestJoinGroupMsgContent) {
            RequestJoinGroupMsgContent temp = (RequestJoinGroupMsgContent) c;
            // The applicant's stated reason is passed as the template's third argument, after user
            // and group names.
            return new SpannableString(AppState.getApplication().getString(R.string.someone_apply_join_group, temp.uname, temp.gname, temp.applyReason));
        } else if (c instanceof RequestJoinGroupResultMsgContent) {
            RequestJoinGroupResultMsgContent temp = (RequestJoinGroupResultMsgContent) c;
            // Approval and refusal have the same shape: the applicant, then the judging admin
            // (isJudge), then other members, whose text also names the operator.
            if (temp.isApproved()) {
                if (temp.isMyself()) {
                    return new SpannableString(AppState.getApplication().getString(R.string.you_become_group_member, temp.gname));
                } else if (temp.isJudge()) {
                    return new SpannableString(AppState.getApplication().getString(R.string.you_approve_someone_become_group_member, temp.uname, temp.gname));
                } else {
                    return new SpannableString(AppState.getApplication().getString(R.string.other_admin_approve_someone_become_group_member, temp.operateUname, temp.uname, temp.gname));
                }
            } else {
                if (temp.isMyself()) {
                    return new SpannableString(AppState.getApplication().getString(R.string.you_are_refused_become_group_member, temp.gname));
                } else if (temp.isJudge()) {
                    return new SpannableString(AppState.getApplication().getString(R.string.you_reject_someone_become_group_member, temp.uname, temp.gname));
                } else {
                    return new SpannableString(AppState.getApplication().getString(R.string.other_reject_approve_someone_become_group_member, temp.operateUname, temp.uname, temp.gname));
                }
            }
        } else if (c instanceof CreateKingDomMsgContent) {
            // The sentence is filled from the current account's nickname, not from any field of
            // the message.
            String me = UserSession.getInstance().getCurrentAccount().nickname;
            String text = AppState.getApplication().getString(R.string.invite_createkingdom_msg, me);
            return new SpannableString(text);
        }
        return new SpannableString("");
    }

    /**
     * Maps a kingdom event type to a heading. Four types share the family-activity text, one type
     * adds the current nickname, and any unlisted type gives an empty string.
     */
    public static String getKingdomEventText(int type) {
        if (type == 1048616 || type == 1048617
                || type == 11 || type == 10) {
            return AppState.getApplication().getString(R.string.family_activity);
        } else if (type == 1048608) {
            String me = UserSession.getInstance().getCurrentAccount().nickname;
            return AppState.getApplication().getString(R.string.create_kingdom, me);
        } else if (type == 1048610) {
            return AppState.getApplication().getString(R.string.group_beam_bonus_receive);
        } else if (type == 1048611) {
            return AppState.getApplication().getString(R.string.kingdom_letter_box_title);
        } else if (type == 1048614) {
            return AppState.getApplication().getString(R.string.family_daily);
        }

        return "";
    }

    /**
     * groupType 2 fills the template with the supplied groupInfo; any other type ignores groupInfo
     * and uses the current account's nickname. Code 50008 selects the self-follow wording in both
     * cases, so (1, 50008, "x") gives letter_follow_self filled with the nickname.
     */
    public static String getFollowText(int groupType, int code, String groupInfo) {
        if (groupType == 2) {
            if (code == 50008) {
                return AppState.getApplication().getString(R.string.letter_follow_self, groupInfo);
            } else {
                return AppState.getApplication().getString(R.string.letter_follow, groupInfo);
            }
        } else {
            if (code == 50008) {
                return AppState.getApplication().getString(R.string.letter_follow_self, UserSession.getInstance().getCurrentAccount().nickname);
            } else {
                return AppState.getApplication().getString(R.string.letter_follow, UserSession.getInstance().getCurrentAccount().nickname);
            }
        }
    }

    /**
     * The arguments are passed straight to getString, so they must match the template's
     * placeholders in count and order. A call with no arguments, as for the field labels above,
     * still goes through formatting.
     */
    public static String getFormattedString(int id, Object... args) {
        return AppState.getApplication().getString(id, args);
    }

    // unknown codes give null, codes 261 and 281 give an empty tip
    public static String getSendFailTip(int errorCode) {
        String text = "";
        // Some codes share a message: 273 and 259, 275 and 276, and 277 and 272. Code 264 has its
        // own limit message.
        switch (errorCode) {
            case 273:
                text = AppState.getApplication().getString(R.string.letter_chat_send_fail_block_others);
                break;
            case 259:
                text = AppState.getApplication().getString(R.string.letter_chat_send_fail_block_others);
                break;
            case 258:
                text = AppState.getApplication().getString(R.string.letter_chat_send_fail_block_self);
                break;
            case 261:
                break;
            case 281:
                break;
            case 278:
                text = AppState.getApplication().getString(R.string.more_strange_2);
                break;
            case 280:
                text = AppState.getApplication().getString(R.string.contain_bad_words);
                break;
            case 275:
                text = AppState.getApplication().getString(R.string.letter_chat_tip_rejected);
                break;
            case 276:
                text = AppState.getApplication().getString(R.string.letter_chat_tip_rejected);
                break;
            case 277:
                text = AppState.getApplication().getString(R.string.gift_no_souch_money);
                break;
            case 272:
                text = AppState.getApplication().getString(R.string.gift_no_souch_money);
                break;
            case 279:
                text = AppState.getApplication().getString(R.string.more_strange_3);
                break;
            case 264:
                text = AppState.getApplication().getString(R.string.more_than_100);
                break;
            case 257:
                // The network tip gets the literal ":m:2:" marker and the current time in
                // milliseconds appended, so its text differs on every call.
                text = AppState.getApplication().getString(R.string.letter_chat_send_fail_network) + ":m:2:" + System.currentTimeMillis();
                break;
            default:
                text = null;
                break;
        }
        return text;
    }
}
