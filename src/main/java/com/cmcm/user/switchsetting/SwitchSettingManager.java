/*
 * Sends one switch query for the given keys through the shared HttpManager, and a
 * SwitchQueryCallback receives the filtered map; a null or empty key list sends nothing.
 */
package com.cmcm.user.switchsetting;

import app.live.user.switchsetting.SwitchQueryCallback;

import com.cm.common.http.HttpManager;
import com.cmcm.user.switchsetting.message.SwitchQueryMessage;

import java.util.List;

public class SwitchSettingManager {
    public static void querySwitches(List<String> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        SwitchQueryMessage message = new SwitchQueryMessage(list, new SwitchQueryCallback());
        HttpManager.getInstance().sendRequest(message);
    }
}
