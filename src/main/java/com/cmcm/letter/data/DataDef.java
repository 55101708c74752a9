/*
 * Maps numeric table types to per-account SQLite table names and holds shared constants.
 * getTableName picks a base name, refreshes the cached accountId from AccountManager when logged
 * in, and joins the two with an underscore.
 */
package com.cmcm.letter.data;

import android.text.TextUtils;

import com.cmcm.user.account.AccountManager;

public class DataDef {

    public static final int VALUE_ZERO = Integer.parseInt("0");
    public static final int VALUE_ONE = Integer.parseInt("1");
    public static final int VALUE_NEGATIVE_ONE = Integer.parseInt("-1");
    public static String accountId = ""; // Account id, set when changed

    /**
     * Known types are 1 to 7, and any other type returns an empty string. For type 3 with
     * logged-in uid 42 the result is user_info_42. When logged out, the last cached accountId is
     * reused.
     */
    public static String getTableName(int databaseType) {
        String tableName = "";
        switch (databaseType) {
            case 1:
                tableName = "user_msg";
                break;
            case 3:
                tableName = "user_info";
                break;
            case 2:
                tableName = "sys_msg";
                break;
            case 4:
                tableName = "group_msg";
                break;
            case 5:
                tableName = "account_data";
                break;
            case 6:
                tableName = "group_member";
                break;
            case 7:
                tableName = "group_notice";
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(tableName)) {
            if (AccountManager.getInstance().isLoggedIn()) {
                String tempAccountId = AccountManager.getInstance().getUid();
                if (!TextUtils.equals(tempAccountId, accountId)) {
                    accountId = tempAccountId;
                }
            }

            return joinTableName(tableName, accountId);
        }

        return "";
    }

    /**
     * Accepts only types 1, 2 and 4, which getTableName maps to user_msg, sys_msg and group_msg.
     */
    public static boolean isSupportedType(final int type) {
        return type == 1 ||
                type == 2 ||
                type == 4;
    }

    public static String joinTableName(String tableName, String key) {
        return tableName + "_" + key;
    }
}
