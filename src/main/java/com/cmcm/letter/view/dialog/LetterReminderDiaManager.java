/*
 * Clears the stored letter-reminder dialog info when the JSON saved there belongs to the given
 * uid.
 */
package com.cmcm.letter.view.dialog;

import android.text.TextUtils;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;

import org.json.JSONObject;

/**
 * 信件提醒弹窗
 *
 */

public class LetterReminderDiaManager {

    public String imageKey = "image";
    public String urlKey = "url";
    public String jumpTypeKey = "jump_type";

    public static void clearConfigIfSid(String uid){
        String dialogInfo = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getLetterRemindDialogInfo();
        // With nothing stored there is nothing to match, so parsing is skipped.
        if(TextUtils.isEmpty(dialogInfo)){
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(dialogInfo);
            // optString gives "" when "sid" is absent, which matches a uid only if the uid is
            // empty too.
            String sid = jsonObject.optString("sid");
            if(TextUtils.equals(uid,sid)) {
                ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setLetterRemindDialogInfo("");
            }

        } catch (Exception e) {
            // Malformed JSON leaves the stored value unchanged.
            e.printStackTrace();
        }

    }



}
