/*
 * Runs on the main thread after the page 32 recent-video request answers, posted there by
 * ResultCallback. It reports push action 1004 with the push id from the activity's notification
 * intent, then starts a screen for request 201 on the callback's intent. A video opens only when
 * errno is 1, data is a JSONObject and the first entry of data.video_info has a non-empty vid and
 * userid; otherwise the login activity class opens, with state 2.
 */
package com.app.notification;

import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.livesdk.LinkliveSDK;
import com.torrovex.push.common.bean.PushMessage;

import app.live.config.StringUtils;
import app.live.push.NotificationHelper;
import app.push.util.PushKeys;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushSkipTask implements Runnable {
    public final ResultCallback callback;
    public final int errno;
    public final Object data;

    public PushSkipTask(ResultCallback callback, int errno, Object data) {
        this.callback = callback;
        this.errno = errno;
        this.data = data;
    }

    @Override
    public void run() {
        PushMessage pushMessage = new PushMessage();
        pushMessage.putExtra(PushKeys.actionKey, "1004");
        String pushId = NotificationCommonAct.getNotifyIntent(callback.act).getStringExtra("gcm_key_push_id");
        // Concatenating with an empty string turns a missing push id into the text null instead of
        // a null extra.
        pushMessage.putExtra(PushKeys.pushIdKey, "" + pushId);

        if (errno == 1 && data instanceof JSONObject) {
            JSONObject json = (JSONObject) data;
            JSONObject dataJson = json.optJSONObject("data");
            if (dataJson != null) {
                JSONArray array = dataJson.optJSONArray("video_info");
                if (array != null && array.length() > 0) {
                    JSONObject obj = array.optJSONObject(0);
                    String vid = obj.optString("vid");
                    String uid = obj.optString("userid");
                    if (!StringUtils.isEmpty(vid) && !StringUtils.isEmpty(uid)) {
                        VideoDataInfo info = new VideoDataInfo("");
                        info.proxy.access_vid(vid, 2);
                        info.proxy.access_userid(uid, 2);
                        LiveVideoPlayerFragment.putWatchExtras(callback.intent, vid, 3, false);
                        // State 1 marks a found video. Both outcomes report through the same
                        // reportMsgAction2 arguments and differ only in this state value.
                        pushMessage.putExtra(PushKeys.stateKey, "1");
                        NotificationHelper.reportMsgAction2("32", 2, 5, pushMessage, 0, "");
                        callback.intent.setClass(callback.act, LiveVideoPlayerActivity.class);
                        callback.act.startActivityForResult(callback.intent, 201, null);
                        return;
                    }
                }
            }
        }
        // No video found in the response
        pushMessage.putExtra(PushKeys.stateKey, "2");
        NotificationHelper.reportMsgAction2("32", 2, 5, pushMessage, 0, "");
        callback.intent.setClass(callback.act, LinkliveSDK.getInstance().getLinkVPrivateInterface().getLoginActivityClass());
        callback.act.startActivityForResult(callback.intent, 201, null);
    }
}
