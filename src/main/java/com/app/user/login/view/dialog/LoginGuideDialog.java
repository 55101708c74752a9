/*
 * Sends a visitor to login: once the activity is valid, it reports the guide event with the token
 * as a number and starts the visitor-to-login flow with the token, or "0" when empty.
 */
package com.app.user.login.view.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.context.AppState;
import app.dialog.ManagedDialog;

/**
 * 登陆引导
 */
public class LoginGuideDialog extends ManagedDialog {
    protected LoginGuideDialog() {
        super(null);
    }

    public static void showLoginGuide(Activity activity, String token) {
        showLoginGuideWithFlag(activity, token, true);
    }

    public static void showLoginGuideWithFlag(Activity activity, String token, boolean loginGuide) {
        if (activity == null || !ManagedDialog.isActivityValid(activity)) {
            return;
        }
        AppState.getInstance().reportVisitorGuide(parseIntOrZero(token), 3);
        AppState.getInstance().toLoginFromVisitor(activity, TextUtils.isEmpty(token) ? "0" : token);
    }

    public static int parseIntOrZero(String token) {
        int id = 0;
        try {
            // Integer.parseInt throws for null, empty or non-numeric text, so "42" gives 42 while
            // "abc" gives 0.
            id = Integer.parseInt(token);
        } catch (Exception e) {
        }
        return id;
    }
}
