package com.app.user.switchsetting;

import com.app.common.http.HttpManager;
import com.app.user.switchsetting.message.SwitchQueryMessage;

import core.data.callback.switches.SwitchQueryCallback;

import java.util.List;

public class SwitchSettingManager {

    static public void querySwitches(List<String> list){
        // A null or empty key list sends no request, so the callback never runs.
        if(list == null || list.size() == 0){
            return ;
        }

        SwitchQueryMessage msg = new SwitchQueryMessage(list, new SwitchQueryCallback());
        HttpManager.getInstance().send(msg);
    }
}
