/*
 * Small view helpers: a lenient integer parse that falls back to a default, and a background
 * picker that maps a gender code string to one of three drawables.
 */
package com.cmcm.dynamic.view.utils;

import android.text.TextUtils;
import android.view.View;

import com.cmcm.chatcommon.R;

public final class UIUtil{
    public static final class Digital {

        public static int parseInt(String digital) {
            return parseInt(digital, 0);
        }

        /**
         * Null, empty, non-numeric or out-of-int-range text all yield defaultValue, so "12a" and
         * "3000000000" both return it.
         */
        public static int parseInt(String digital, int defaultValue) {
            if (TextUtils.isEmpty(digital)) {
                return defaultValue;
            }
            try {
                return Integer.parseInt(digital);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }

    public static void setGenderBackground(View view, String gender) {
        if (view == null || gender == null) {
            return;
        }
        // Only "0" and "1" are matched; any other non-null code, such as "", gets the default
        // background.
        switch (gender) {
            case "0":
                view.setBackgroundResource(R.drawable.gender_female_bg);
                break;
            case "1":
                view.setBackgroundResource(R.drawable.gender_male_bg);
                break;
            default:
                view.setBackgroundResource(R.drawable.gender_default_bg);
                break;
        }
    }
}
