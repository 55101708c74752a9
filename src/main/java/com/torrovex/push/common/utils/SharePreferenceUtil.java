package com.torrovex.push.common.utils;

import android.content.SharedPreferences;

public class SharePreferenceUtil {
    /**
     * Writes the editor's changes in the background.
     */
    public static void applyToEditor(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }
}
