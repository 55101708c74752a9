/*
 * Checks a user name and returns a status code: 0 when it passes, 1 when its measured length is
 * under 2, 2 when over 20, and 3 when checkUserNameWord rejects its content.
 */
package com.app.live.setting;

import com.app.user.login.presenter.util.StringUtil;
import com.app.util.UserUtils;
import com.torrovex.lvvideo.chat.wordcheck.WordChecker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountUtil {

    public static int checkUserNameValid(String userName) {
        userName = StringUtil.trim(userName.trim());

        int l = UserUtils.calculateLengthTwoo(userName);
        if (l >= 2) {
            if (l > 20) {
                return 2;
            }
            if (!checkUserNameWord(userName)) {
                return 3;
            }
            return 0;
        }
        return 1;
    }

    public static boolean checkUserNameWord(String userName) {
        // matches() needs the whole name to fit the pattern, so a name that only contains a listed
        // character passes this first test.
        Pattern pattern = Pattern.compile(UserUtils.BLACK_CHAR.toString());
        Matcher matcher = pattern.matcher(userName);
        if (matcher.matches()) {
            return false;
        }
        if (WordChecker.getInstance().containsSensitiveWordFaster(userName)) {
            return false;
        }
        return true;
    }
}
