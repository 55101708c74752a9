package com.kewl.cmlive.activity;

import com.app.live.activity.HeartBeatMessage;
import com.app.live.activity.UpLiveActivity;
import com.torrovex.video.chat.activity.ChatFraUpliveBase;
import org.json.JSONObject;

/**
 * UpLiveActivity: the live heartbeat's answer: the live's status, online and total viewers, hot value (shown in the chat layer), suv and the minimum gift value.
 */
public class HeartBeatResultCallback implements HeartBeatMessage.IHeartBeatMessageCallback {
    private final UpLiveActivity activity;

    public HeartBeatResultCallback(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, Object data) {
        if (result == 1 && data instanceof JSONObject) {
            int status = ((JSONObject) data).optInt("status");
            UpLiveActivity.accessSetHeartBeatStatus(activity, status);
        }
    }

    @Override
    public void onData(JSONObject data) {
        UpLiveActivity.accessSetHeartBeatOnline(activity, data.optInt("online", UpLiveActivity.accessHeartBeatOnline(activity)));
        UpLiveActivity.accessSetHeartBeatTotal(activity, data.optInt("total", UpLiveActivity.accessHeartBeatTotal(activity)));
        int hot = UpLiveActivity.accessSetHotValue(activity, data.optInt("hotValue", UpLiveActivity.accessHotValue(activity)));
        UpLiveActivity.accessSetSuv(activity, data.optInt("suv", UpLiveActivity.accessSuv(activity)));
        UpLiveActivity.accessSetMinGiftGold(activity, data.optInt("min_gift_gold", UpLiveActivity.accessMinGiftGold(activity)));
        ChatFraUpliveBase chat = UpLiveActivity.accessChatFragment(activity);
        if (chat != null) {
            chat.setHotValue(hot);
        }
    }
}
