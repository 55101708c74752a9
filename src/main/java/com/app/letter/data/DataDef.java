/*
 * Shared constants for the letter data layer: table name prefixes, read and follow states,
 * conversation filter codes, data kind codes and paging sizes. Each table exists once per account
 * and is named "prefix_userId". getTableName(int) maps a DATA_* code to its prefix. While an
 * account is logged in, it also copies that account's id into currentUserId, so table names follow
 * account switches.
 */
package com.app.letter.data;

import android.text.TextUtils;

import com.app.user.account.AccountManager;

public class DataDef {

    /**
     * Table prefixes; getTableName appends "_" and the user id, and DatabaseHelper finds tables by
     * these prefixes.
     */
    public static final String USER_INFO_TABLE_NAME = "user_info";
    public static final String USER_MSG_TABLE_NAME = "user_msg";
    public static final String SYS_MSG_TABLE_NAME = "sys_msg";
    public static final String GROUP_MSG_TABLE_NAME = "group_msg"; // 群消息
    public static final String ACCOUNT_DATA_TABLE_NAME = "account_data";
    public static final String GROUP_MEMBER_TABLE_NAME = "group_member";
    public static final String GROUP_NOTICE_TABLE_NAME = "group_notice";

    public static final int VALUE_NEGATIVE_ONE = -1;

    public static final int GIFT_MSG_MARKREAD = 1; // 礼物消息标记已读
    public static final int GIFT_MSG_UNREAD = 2; // 礼物消息未读

    public static final int STATE_FOLLOWED = 1;
    public static final int STATE_UNFOLLOWED = 0;
    public static final int STATE_UNKNOWN = -1;

    public static final int MSG_MARKREAD = 1;
    public static final int MSG_UNREAD = 2;

    public static final int MSG_SEND = 1;
    public static final int MSG_RECEIVE = 2;

    public static final int MSG_LINK_H5 = 1;
    public static final int MSG_LINK_ACT = 2;

    public static final int VERIFY_FB_VERIFIED = 1; // 真人认证
    public static final int VERIFY_NO_VERIFIED = 0; // 无认证
    public static final int VERIFY_NO_SURE = 2; // 认证不确定

    public static final int FOLLOW = 1; // 已经关注
    public static final int UNFOLLOW = 0; // 没有关注
    public static final int FOLLOW_UNKNOW = -1; // 未知的状态

    /**
     * Parsed from strings, so the values are simply 1, 0 and -1.
     */
    public static final int SEX_MALE = Integer.parseInt("1");

    public static final int SEX_FAMALE = Integer.parseInt("0");

    public static final int SEX_SECRET = Integer.parseInt("-1");
    /**
     * Of these codes, only CONV_FOLLOW_AND_GROUP is derived by OR: 0x01 | 0x04 = 0x05. The others
     * are fixed values and must be compared as whole codes.
     */
    public static final int CONV_FOLLOW = 0x01;
    public static final int CONV_UNFOLLOW = 0x00;
    public static final int CONV_FOLLOW_AND_UNFOLLOW = 0x03;
    public static final int CONV_GROUP = 0x04;
    public static final int CONV_FOLLOW_AND_GROUP = CONV_FOLLOW | CONV_GROUP;
    public static final int CONV_FOLLOW_AND_UNFOLLOW_AND_GROUP = 0x06;
    //有未读信息的普通用户
    public static final int CONV_NORMAL_UNFOLLOW = 0x07;
    //全部消息
    public static final int CONV_ALL_MSG = 0x09;
    //有关注信息的接口
    public static final int CONV_FOLLOW_AND_SEND_MSG = 0x0a;
    /**
     * 15 * 60 * 1000 = 900000 ms, a gap that fits easily in an int.
     */
    public static final int DISPLAY_TIME_INTERVAL = 15 * 60 * 1000; // 15分钟显示一次时间
    /**
     * Two page sizes: 500 for conversations and 100 for ordinary pages.
     */
    public static final int PAGE_CONVERSATION_SIZE = 500;

    public static final int PAGE_SIZE = 100;

    /**
     * Mutable shared state. It starts empty and is overwritten only by getTableName(int) while an
     * account is logged in.
     */
    public static String currentUserId = "";
    //这个接口被废弃了
    @Deprecated
    public static final int DATA_GREET_MSG = 0x08;//招呼列表的问候语信息
    /**
     * Codes 0x08 and 0x09 have no case in getTableName(int), which returns "" for them.
     */
    public static final int DATA_UNFOLLOW_ENTY = 0x09;//招呼列表的未关注人的实体

    public static final int DATA_USER_MSG = 0x01;
    public static final int DATA_SYS_MSG = 0x02;
    public static final int DATA_USER_INFO = 0x03;
    public static final int DATA_GROUP_MSG = 0x04;
    public static final int DATA_ACCOUNT_DATA = 0x05;
    public static final int DATA_GROUP_MEMBER = 0x06;
    public static final int DATA_GROUP_NOTICE = 0x07;

    public DataDef() {

    }

    /**
     * Example: getTableName("user_msg", "abc") returns "user_msg_abc".
     */
    public static String getTableName(String type, String userId) {
        return type + "_" + userId;
    }

    public static boolean isUserTypeValidated(int type) {
        // True only for 1, 2 and 4; 0, 3 and every other value give false.
        return type == 1 || type == 2 || type == 4;
    }

    /**
     * An unknown code leaves the type empty, returns "" and never touches currentUserId.
     */
    public static String getTableName(int pathType) {
        String type = "";
        switch (pathType) {
            case DATA_USER_MSG:
                type = USER_MSG_TABLE_NAME;
                break;
            case DATA_SYS_MSG:
                type = SYS_MSG_TABLE_NAME;
                break;
            case DATA_USER_INFO:
                type = USER_INFO_TABLE_NAME;
                break;
            case DATA_GROUP_MSG:
                type = GROUP_MSG_TABLE_NAME;
                break;
            case DATA_ACCOUNT_DATA:
                type = ACCOUNT_DATA_TABLE_NAME;
                break;
            case DATA_GROUP_MEMBER:
                type = GROUP_MEMBER_TABLE_NAME;
                break;
            case DATA_GROUP_NOTICE:
                type = GROUP_NOTICE_TABLE_NAME;
                break;
        }
        if (!TextUtils.isEmpty(type)) {
            // userid变更
            if (AccountManager.getInst().isAccountLogIn()) {
                // When no account is logged in, this step is skipped and the name uses whatever id
                // was stored before.
                String accountUserId = AccountManager.getInst().getCurrentUserId();
                if (!TextUtils.equals(accountUserId, DataDef.currentUserId)) {
                    DataDef.currentUserId = accountUserId;
                }
            }
            return getTableName(type, DataDef.currentUserId);
        }
        return "";
    }
}
