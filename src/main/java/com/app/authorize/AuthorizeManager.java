/*
 * Gates actions behind login. checkLoginRequired returns true and starts a login prompt when no
 * account is logged in, and returns false otherwise. A config flag chooses between the in-app
 * login dialog and launching the login flow directly.
 */
package com.app.authorize;

import android.app.Dialog;
import android.content.Context;

import com.app.common.runtime.ApplicationDelegate;
import com.app.user.account.AccountManager;
import com.app.util.configManager.LVConfigManager;

public class AuthorizeManager {

    /**
     * 检查用户是否登录。
     *
     * @return 如果未登录返回true，如果已登录返回false;
     */
    public static boolean checkLoginRequired(Context context) {
        if (!AccountManager.getInst().isAccountLogIn()) {
            if (LVConfigManager.configEnable.is_show_login_prompt) {
                createLoginDialog(context).show();
            } else {
                ApplicationDelegate.getCommonInfo().startLogin(ApplicationDelegate.getApplication(), 2, 8);
            }
            return true;
        }

        return false;
    }

    public static Dialog createLoginDialog(Context context) {
        // Returns a new dialog on each call without showing it.
        return new LoginInDialog(context);
    }

}
