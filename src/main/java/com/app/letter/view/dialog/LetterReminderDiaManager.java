/*
 * Clears a locally stored JSON dialog record held by ServiceConfigManager when that record's "sid"
 * field equals the given value.
 */
package com.app.letter.view.dialog;

import android.text.TextUtils;

import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;

import org.json.JSONObject;

public class LetterReminderDiaManager  {
    public String imageKey = "image";
    public String urlKey = "url";
    public String jumpTypeKey = "jump_type";

    /**
     * 若sid匹配，清除本地保存的弹窗信息
     */
    public static void clearLetterDialogInfo(String sid){
        String json = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getLetterDialogInfo();
        if(TextUtils.isEmpty(json)) return;

        try {
            // A stored value that is not valid JSON is logged and left in place.
            JSONObject body = new JSONObject(json);
            // optString gives "" for a missing sid, so a record without one is cleared for an
            // empty sid argument but not for null.
            if(TextUtils.equals(sid, body.optString("sid"))){
                ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).
                        setLetterDialogInfo("");
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
