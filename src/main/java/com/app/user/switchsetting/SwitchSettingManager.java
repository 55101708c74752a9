package com.app.user.switchsetting;

import com.app.common.http.HttpManager;
import com.app.user.switchsetting.message.SwitchQueryMessage;

import app.offon.sync.OffonSync;

import java.util.List;

public class SwitchSettingManager {

    static public void querySwitches(List<String> list){
        // A null or empty key list sends no request, so the callback never runs.
        if(list == null || list.size() == 0){
            return ;
        }

        // The /offon/all query and the handling of each switch value are OffonSync's.
        OffonSync.applyOffonSettings(list);
    }
}
