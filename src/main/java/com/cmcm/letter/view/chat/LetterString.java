/*
 * Turns chat event codes and group notification messages into user-facing text taken from the
 * app's string resources. Every text is produced by getString, which formats a resource against
 * the application context, and the static methods here keep no state of their own. Follow,
 * send-error and type-label texts are chosen from integer codes, while notification messages are
 * dispatched by their concrete type through instanceof chains. getPlainText gives a short one-line
 * summary, empty for several types. getSpannableText gives the full sentence for the same message,
 * worded by whether the current user is the actor, the target or a bystander, and wraps it in a
 * SpannableString that carries no spans.
 */
package com.cmcm.letter.view.chat;

import android.text.SpannableString;
import android.text.TextUtils;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatcommon.R;
import com.cmcm.letter.message.rong.notification.AdminManageMsgContent;
import com.cmcm.letter.message.rong.notification.BaseNotificationMsgContent;
import com.cmcm.letter.message.rong.notification.CreateGroupMsgContent;
import com.cmcm.letter.message.rong.notification.DismissGroupMsgContent;
import com.cmcm.letter.message.rong.notification.GroupCardMsgContent;
import com.cmcm.letter.message.rong.notification.GroupInfoMsgContent;
import com.cmcm.letter.message.rong.notification.InviteJoinGroupMsgContent;
import com.cmcm.letter.message.rong.notification.InviteJoinGroupResultMsgContent;
import com.cmcm.letter.message.rong.notification.LeaveGroupMsgContent;
import com.cmcm.letter.message.rong.notification.LeavePrimeFamMsgContent;
import com.cmcm.letter.message.rong.notification.RequestJoinGroupMsgContent;
import com.cmcm.letter.message.rong.notification.RequestJoinGroupResultMsgContent;
import com.cmcm.user.account.AccountManager;

public class LetterString {

    /**
     * The first argument picks whose name fills the text: when it is 2 the passed str is used,
     * otherwise the current account's nickname is used and str is ignored. A second argument of
     * 50008 switches to the self variant. For example (2, 50008, "abc") formats letter_follow_self
     * with "abc", and (1, 0, "abc") formats letter_follow with the logged-in nickname.
     */
    public static String getFollowText(int i, int i2, String str) {
        if (i == 2) {
            if (i2 == 50008) {
                return getString(R.string.letter_follow_self, str);
            }
            return getString(R.string.letter_follow, str);
        } else if (i2 == 50008) {
            return getString(R.string.letter_follow_self, AccountManager.getInstance().getCurrentAccount().nickName);
        } else {
            return getString(R.string.letter_follow, AccountManager.getInstance().getCurrentAccount().nickName);
        }
    }

    // Maps a send error code to its message; unknown codes give null.
    public static String getSendErrorText(int i) {
        // Starts empty rather than null, so the listed codes that get no string (261 and 281)
        // return an empty string, and only codes that reach the default branch return null.
        String str = "";
        // Codes 264, 272 and 273 are tested before the switch; 272 shares its text with 277, and
        // 273 shares its text with 259.
        if (i == 264) {
            str = getString(R.string.more_than_100);
        } else if (i == 272) {
            str = getString(R.string.gift_no_souch_money);
        } else if (i == 273) {
            str = getString(R.string.letter_chat_send_fail_block_others);
        } else if (i != 261) {
            switch (i) {
                case 257:
                    str = getString(R.string.letter_chat_send_fail_network);
                    break;
                case 258:
                    str = getString(R.string.letter_chat_send_fail_block_self);
                    break;
                case 259:
                    str = getString(R.string.letter_chat_send_fail_block_others);
                    break;
                // Both of these codes show the same rejected tip.
                case 275:
                case 276:
                    str = getString(R.string.letter_chat_tip_rejected);
                    break;
                case 277:
                    str = getString(R.string.gift_no_souch_money);
                    break;
                case 278:
                    str = getString(R.string.more_strange_2);
                    break;
                case 279:
                    str = getString(R.string.more_strange_3);
                    break;
                case 280:
                    str = getString(R.string.contain_bad_words);
                    break;
                // Listed so that 281 keeps the empty string instead of falling to default and
                // returning null.
                case 281:
                    break;
                default:
                    str = null;
                    break;
            }
        }
        return str;
    }

    /**
     * Returns a label for a conversation type code, or the empty string for any code not tested;
     * for example 1048614 gives the family_daily text and 12 gives "". Only the create_kingdom
     * label takes an argument, the current account's nickname.
     */
    public static String getTypeLabel(int i) {
        String str = "";
        if (i == 1048616 || i == 1048617 || i == 11 || i == 10) {
            return getString(R.string.family_activity);
        }
        if (i == 1048608) {
            return getString(R.string.create_kingdom, AccountManager.getInstance().getCurrentAccount().nickName);
        }
        if (i == 1048610) {
            return getString(R.string.group_beam_bonus_receive);
        }
        if (i == 1048611) {
            return getString(R.string.kingdom_letter_box_title);
        }
        return i == 1048614 ? getString(R.string.family_daily) : str;
    }

    /**
     * Formats the resource with the given arguments the way Context.getString does, filling its
     * format placeholders in order.
     */
    public static String getString(int i, Object... objArr) {
        return ApplicationDelegate.getApplication().getString(i, objArr);
    }

    /**
     * Builds the short summary for a group notification. It returns the empty string for dismiss,
     * invite, join-request, group-card and leave-prime-family messages, and for any type not
     * tested, because string starts empty and only the leave, invite-result and request-result
     * branches assign it.
     */
    public static String getPlainText(BaseNotificationMsgContent baseNotificationMsgContent) {
        if (baseNotificationMsgContent instanceof CreateGroupMsgContent) {
            return getString(R.string.create_group_successfully);
        }
        String string = "";
        if (baseNotificationMsgContent instanceof DismissGroupMsgContent) {
            return "";
        }
        if (baseNotificationMsgContent instanceof LeaveGroupMsgContent) {
            LeaveGroupMsgContent leaveGroupMsgContent = (LeaveGroupMsgContent) baseNotificationMsgContent;
            // A leave marked active gives no summary; only a removal is reported, naming the
            // operator first and the removed member second.
            if (leaveGroupMsgContent.isActive()) {
                return "";
            }
            string = getString(R.string.admin_remove_someone, leaveGroupMsgContent.operateUname, leaveGroupMsgContent.uname);
        } else if (baseNotificationMsgContent instanceof InviteJoinGroupMsgContent) {
            return "";
        } else {
            if (baseNotificationMsgContent instanceof InviteJoinGroupResultMsgContent) {
                InviteJoinGroupResultMsgContent inviteJoinGroupResultMsgContent = (InviteJoinGroupResultMsgContent) baseNotificationMsgContent;
                // A rejected invitation has no summary; an approved one shows the join hint when
                // it concerns the current user and a greeting naming the new member otherwise.
                if (!inviteJoinGroupResultMsgContent.isApproved()) {
                    return "";
                }
                if (inviteJoinGroupResultMsgContent.isMyself()) {
                    return getString(R.string.chat_hint_join_group);
                }
                string = getString(R.string.say_hi_new, inviteJoinGroupResultMsgContent.uname);
            } else if (baseNotificationMsgContent instanceof RequestJoinGroupMsgContent) {
                return "";
            } else {
                if (baseNotificationMsgContent instanceof RequestJoinGroupResultMsgContent) {
                    RequestJoinGroupResultMsgContent requestJoinGroupResultMsgContent = (RequestJoinGroupResultMsgContent) baseNotificationMsgContent;
                    // Same rule as the invitation result: nothing when rejected, the join hint for
                    // the current user, a greeting for anyone else.
                    if (!requestJoinGroupResultMsgContent.isApproved()) {
                        return "";
                    }
                    if (requestJoinGroupResultMsgContent.isMyself()) {
                        return getString(R.string.chat_hint_join_group);
                    }
                    string = getString(R.string.say_hi_new, requestJoinGroupResultMsgContent.uname);
                } else if (baseNotificationMsgContent instanceof GroupInfoMsgContent) {
                    GroupInfoMsgContent groupInfoMsgContent = (GroupInfoMsgContent) baseNotificationMsgContent;
                    // An empty or null change list gives the generic profile-updated text, as does
                    // any combination not matched below.
                    if (TextUtils.isEmpty(groupInfoMsgContent.chInfo)) {
                        return getString(R.string.update_fam_profile);
                    }
                    // chInfo lists the changed fields as comma-separated codes: "1" name, "2"
                    // cover, "3" introduction. Only these exact forms are recognised: a single
                    // code, the pairs "1,2", "1,3" and "2,3", and "1,2,3". For example "1,3" gives
                    // change_grp_info followed by grp_name and grp_introduce joined with ", ",
                    // while "3,1" or "1, 3" fall through to update_fam_profile.
                    String[] split = groupInfoMsgContent.chInfo.split(",");
                    // String.split drops trailing empty strings, so an input such as "," yields
                    // zero parts and ends at the generic text.
                    if (split.length != 0) {
                        if (split.length == 1) {
                            if (TextUtils.equals(split[0], "1")) {
                                // A name change on its own names the operator and the new group
                                // name; the other single changes append the field label to the
                                // generic change text.
                                return getString(R.string.change_grp_name, groupInfoMsgContent.opName, groupInfoMsgContent.gname);
                            }
                            if (TextUtils.equals(split[0], "2")) {
                                return getString(R.string.change_grp_info, groupInfoMsgContent.opName) + " " + getString(R.string.grp_cover);
                            } else if (TextUtils.equals(split[0], "3")) {
                                return getString(R.string.change_grp_info, groupInfoMsgContent.opName) + " " + getString(R.string.grp_introduce);
                            }
                        } else if (split.length == 2) {
                            if (TextUtils.equals(split[0], "1") && TextUtils.equals(split[1], "2")) {
                                return getString(R.string.change_grp_info, groupInfoMsgContent.opName) + " " + getString(R.string.grp_name) + ", " + getString(R.string.grp_cover);
                            } else if (TextUtils.equals(split[0], "1") && TextUtils.equals(split[1], "3")) {
                                return getString(R.string.change_grp_info, groupInfoMsgContent.opName) + " " + getString(R.string.grp_name) + ", " + getString(R.string.grp_introduce);
                            } else if (TextUtils.equals(split[0], "2") && TextUtils.equals(split[1], "3")) {
                                return getString(R.string.change_grp_info, groupInfoMsgContent.opName) + " " + getString(R.string.grp_cover) + ", " + getString(R.string.grp_introduce);
                            }
                        } else if (split.length == 3 && TextUtils.equals(split[0], "1") && TextUtils.equals(split[1], "2") && TextUtils.equals(split[2], "3")) {
                            return getString(R.string.change_grp_info, groupInfoMsgContent.opName) + " " + getString(R.string.grp_name) + ", " + getString(R.string.grp_cover) + ", " + getString(R.string.grp_introduce);
                        }
                    }
                    return getString(R.string.update_fam_profile);
                } else if (baseNotificationMsgContent instanceof AdminManageMsgContent) {
                    AdminManageMsgContent adminManageMsgContent = (AdminManageMsgContent) baseNotificationMsgContent;
                    // Names only the affected member, while getSpannableText also names the
                    // operator and the group.
                    if (adminManageMsgContent.isAssigned()) {
                        return getString(R.string.someone_become_admin_new, adminManageMsgContent.uname);
                    }
                    return getString(R.string.someone_remove_admin, adminManageMsgContent.uname);
                } else if (baseNotificationMsgContent instanceof GroupCardMsgContent) {
                    return "";
                } else {
                    if (baseNotificationMsgContent instanceof LeavePrimeFamMsgContent) {
                        return "";
                    }
                }
            }
        }
        return string;
    }

    /**
     * Builds the full sentence for a group notification, choosing a wording from the message's
     * perspective flags and putting the chat_you text in the actor's or target's place where the
     * current user is involved. Every path returns a non-null SpannableString; GroupInfoMsgContent
     * and unknown types give an empty one, so group-info changes are worded only by getPlainText.
     */
    public static SpannableString getSpannableText(BaseNotificationMsgContent baseNotificationMsgContent) {
        if (baseNotificationMsgContent instanceof CreateGroupMsgContent) {
            return new SpannableString(getString(R.string.your_fam_created, ((CreateGroupMsgContent) baseNotificationMsgContent).gname));
        }
        String string;
        // The group owner gets different dismissal wording from other members.
        if (baseNotificationMsgContent instanceof DismissGroupMsgContent) {
            DismissGroupMsgContent dismissGroupMsgContent = (DismissGroupMsgContent) baseNotificationMsgContent;
            string = dismissGroupMsgContent.isOwner() ? getString(R.string.dismiss_group_owner, dismissGroupMsgContent.gname) : getString(R.string.dismiss_group, dismissGroupMsgContent.gname);
            return new SpannableString(string);
        } else if (baseNotificationMsgContent instanceof LeaveGroupMsgContent) {
            LeaveGroupMsgContent leaveGroupMsgContent = (LeaveGroupMsgContent) baseNotificationMsgContent;
            // The flags are tested in the order isActive, isMyself, isAdmin, so isMyself wins over
            // isAdmin. A removal that is neither the current user's nor flagged admin names the
            // operator, the removed member and the group.
            if (leaveGroupMsgContent.isActive()) {
                if (leaveGroupMsgContent.isMyself()) {
                    string = getString(R.string.leave_group_active_myself, leaveGroupMsgContent.gname);
                } else {
                    string = getString(R.string.leave_group_active_admin, leaveGroupMsgContent.uname, leaveGroupMsgContent.gname);
                }
            } else if (leaveGroupMsgContent.isMyself()) {
                string = getString(R.string.leave_group_not_active_myself, leaveGroupMsgContent.gname);
            } else if (leaveGroupMsgContent.isAdmin()) {
                string = getString(R.string.leave_group_not_active_operate_admin, leaveGroupMsgContent.uname, leaveGroupMsgContent.gname);
            } else {
                string = getString(R.string.leave_group_not_active_admin, leaveGroupMsgContent.operateUname, leaveGroupMsgContent.uname, leaveGroupMsgContent.gname);
            }
            return new SpannableString(string);
        } else if (baseNotificationMsgContent instanceof InviteJoinGroupMsgContent) {
            InviteJoinGroupMsgContent inviteJoinGroupMsgContent = (InviteJoinGroupMsgContent) baseNotificationMsgContent;
            return new SpannableString(getString(R.string.someone_invite_you_join_group, inviteJoinGroupMsgContent.uname, inviteJoinGroupMsgContent.gname));
        } else if (baseNotificationMsgContent instanceof InviteJoinGroupResultMsgContent) {
            InviteJoinGroupResultMsgContent inviteJoinGroupResultMsgContent = (InviteJoinGroupResultMsgContent) baseNotificationMsgContent;
            // A rejection names the rejecting member when the current user was the inviter;
            // otherwise the chat_you text fills the same slot.
            if (!inviteJoinGroupResultMsgContent.isApproved()) {
                if (inviteJoinGroupResultMsgContent.isInviter()) {
                    string = getString(R.string.someone_reject_me, inviteJoinGroupResultMsgContent.uname, inviteJoinGroupResultMsgContent.gname);
                } else {
                    string = getString(R.string.someone_reject_me, getString(R.string.chat_you), inviteJoinGroupResultMsgContent.gname);
                }
            } else if (inviteJoinGroupResultMsgContent.isMyself()) {
                string = getString(R.string.someone_invite_someone_success, inviteJoinGroupResultMsgContent.operateUname, getString(R.string.chat_you), inviteJoinGroupResultMsgContent.gname);
            } else if (inviteJoinGroupResultMsgContent.isInviter()) {
                string = getString(R.string.you_invite_someone_success, inviteJoinGroupResultMsgContent.uname, inviteJoinGroupResultMsgContent.gname);
            } else {
                string = getString(R.string.someone_invite_someone_success, inviteJoinGroupResultMsgContent.operateUname, inviteJoinGroupResultMsgContent.uname, inviteJoinGroupResultMsgContent.gname);
            }
            return new SpannableString(string);
        } else if (baseNotificationMsgContent instanceof RequestJoinGroupMsgContent) {
            RequestJoinGroupMsgContent requestJoinGroupMsgContent = (RequestJoinGroupMsgContent) baseNotificationMsgContent;
            // The apply reason is passed as a third format argument after the member and group
            // names.
            return new SpannableString(getString(R.string.someone_apply_join_group, requestJoinGroupMsgContent.uname, requestJoinGroupMsgContent.gname, requestJoinGroupMsgContent.applyReason));
        } else if (baseNotificationMsgContent instanceof RequestJoinGroupResultMsgContent) {
            RequestJoinGroupResultMsgContent requestJoinGroupResultMsgContent = (RequestJoinGroupResultMsgContent) baseNotificationMsgContent;
            // Both outcomes choose the wording in the order isMyself, isJudge, other, which gives
            // one form for the applicant, one for the deciding admin, and one for a third member
            // naming operator, applicant and group.
            if (!requestJoinGroupResultMsgContent.isApproved()) {
                if (requestJoinGroupResultMsgContent.isMyself()) {
                    string = getString(R.string.you_are_refused_become_group_member, requestJoinGroupResultMsgContent.gname);
                } else if (requestJoinGroupResultMsgContent.isJudge()) {
                    string = getString(R.string.you_reject_someone_become_group_member, requestJoinGroupResultMsgContent.uname, requestJoinGroupResultMsgContent.gname);
                } else {
                    string = getString(R.string.other_reject_approve_someone_become_group_member, requestJoinGroupResultMsgContent.operateUname, requestJoinGroupResultMsgContent.uname, requestJoinGroupResultMsgContent.gname);
                }
            } else if (requestJoinGroupResultMsgContent.isMyself()) {
                string = getString(R.string.you_become_group_member, requestJoinGroupResultMsgContent.gname);
            } else if (requestJoinGroupResultMsgContent.isJudge()) {
                string = getString(R.string.you_approve_someone_become_group_member, requestJoinGroupResultMsgContent.uname, requestJoinGroupResultMsgContent.gname);
            } else {
                string = getString(R.string.other_admin_approve_someone_become_group_member, requestJoinGroupResultMsgContent.operateUname, requestJoinGroupResultMsgContent.uname, requestJoinGroupResultMsgContent.gname);
            }
            return new SpannableString(string);
        } else if (baseNotificationMsgContent instanceof GroupInfoMsgContent) {
            return new SpannableString("");
        } else {
            if (baseNotificationMsgContent instanceof AdminManageMsgContent) {
                AdminManageMsgContent adminManageMsgContent = (AdminManageMsgContent) baseNotificationMsgContent;
                // isOwner is tested before isMyself, so when the owner acts, chat_you fills the
                // operator slot. When the current user is the target the wording is shorter, and
                // anyone else sees operator, member and group.
                if (adminManageMsgContent.isAssigned()) {
                    if (adminManageMsgContent.isOwner()) {
                        string = getString(R.string.you_assign_group_admin, getString(R.string.chat_you), adminManageMsgContent.uname, adminManageMsgContent.gname);
                    } else if (adminManageMsgContent.isMyself()) {
                        string = getString(R.string.you_become_group_admin, adminManageMsgContent.gname);
                    } else {
                        string = getString(R.string.you_assign_group_admin, adminManageMsgContent.operateUname, adminManageMsgContent.uname, adminManageMsgContent.gname);
                    }
                } else if (adminManageMsgContent.isOwner()) {
                    string = getString(R.string.you_unassign_group_admin, getString(R.string.chat_you), adminManageMsgContent.uname, adminManageMsgContent.gname);
                } else if (adminManageMsgContent.isMyself()) {
                    string = getString(R.string.you_cancel_group_admin, adminManageMsgContent.gname);
                } else {
                    string = getString(R.string.you_unassign_group_admin, adminManageMsgContent.operateUname, adminManageMsgContent.uname, adminManageMsgContent.gname);
                }
                return new SpannableString(string);
            } else if (baseNotificationMsgContent instanceof GroupCardMsgContent) {
                GroupCardMsgContent groupCardMsgContent = (GroupCardMsgContent) baseNotificationMsgContent;
                // A group card reuses the invitation wording with the card's member and group
                // names.
                return new SpannableString(getString(R.string.someone_invite_you_join_group, groupCardMsgContent.uname, groupCardMsgContent.gname));
            } else if (baseNotificationMsgContent instanceof LeavePrimeFamMsgContent) {
                LeavePrimeFamMsgContent leavePrimeFamMsgContent = (LeavePrimeFamMsgContent) baseNotificationMsgContent;
                // Reasons 1, 2 and 3 select the removed, left and dismissed wordings, each
                // formatted with the group name and then the prime family name; any other reason
                // yields an empty SpannableString.
                int i = leavePrimeFamMsgContent.reason;
                SpannableString spannableString;
                if (i == 1) {
                    spannableString = new SpannableString(getString(R.string.change_kingdom_by_remove, leavePrimeFamMsgContent.gname, leavePrimeFamMsgContent.prime_family_name));
                } else if (i == 2) {
                    spannableString = new SpannableString(getString(R.string.change_kingdom_by_left, leavePrimeFamMsgContent.gname, leavePrimeFamMsgContent.prime_family_name));
                } else if (i == 3) {
                    spannableString = new SpannableString(getString(R.string.change_kingdom_by_dismiss, leavePrimeFamMsgContent.gname, leavePrimeFamMsgContent.prime_family_name));
                } else {
                    spannableString = null;
                }
                return spannableString == null ? new SpannableString("") : spannableString;
            } else {
                return new SpannableString("");
            }
        }
    }
}
