/*
 * Builds per-account table names by appending "_" and a user id to one of seven base names chosen
 * by a numeric type. It also tells which types are sync types, namely 1, 2 and 4. The last
 * logged-in user id is remembered so names keep that suffix after logout.
 */
package app.data;

import android.text.TextUtils;

import app.user.session.UserSession;

public class MsgTableNames {

    /**
     * Parsed from text at class load; the values are 1, 0 and -1, used elsewhere as flag values.
     */
    public static final int ONE = Integer.parseInt("1");

    public static final int ZERO = Integer.parseInt("0");

    public static final int MINUS_ONE = Integer.parseInt("-1");


    /**
     * Changed only while a user is logged in, so after logout the previous user's id stays the
     * suffix.
     */
    public static String currentUserId = "";

    // table names carry the id of the current user as suffix
    public static String getTableName(int tableType) {
        String tblName = "";
        // A type outside 1..7 leaves the name empty, and the method then returns an empty string
        // without touching the user id.
        switch (tableType) {
            case 1:
                tblName = "user_msg";
                break;
            case 2:
                tblName = "sys_msg";
                break;
            case 3:
                tblName = "user_info";
                break;
            case 4:
                tblName = "group_msg";
                break;
            case 5:
                tblName = "account_data";
                break;
            case 6:
                tblName = "group_member";
                break;
            case 7:
                tblName = "group_notice";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(tblName)) {
            if (UserSession.getInstance().isLoggedIn()) {
                String userId = UserSession.getInstance().getUserId();
                if (!TextUtils.equals(userId, currentUserId)) {
                    currentUserId = userId;
                }
            }
            // For example, type 1 with the logged-in user "42" gives "user_msg_42".
            return joinTableName(tblName, currentUserId);
        }
        return "";
    }

    public static String joinTableName(String tableName, String userId) {
        return tableName + "_" + userId;
    }

    public static boolean isSyncType(int tableType) {
        return tableType == 1 ||
                tableType == 2 ||
                tableType == 4;
    }
}
