/*
 * Hides the soft keyboard for an activity through the input method service.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {


    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity activity) {

        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到当前焦点View，没有则新建一个
        View current = (activity).getCurrentFocus();
        if (current == null) {
            // A newly created View is never attached to a window, so its token is null; the
            // fallback ensures current is never null when getWindowToken is called.
            current = new View(activity);
        }
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(current.getWindowToken(), 0);
    }
}
