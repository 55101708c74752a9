package sdk.client.callback;

import com.app.livesdk.CalvaTraClient;
import com.torrovex.lvvideo.chat.manager.LiveDataCallBack;
import com.torrovex.lvvideo.chat.manager.LiveDataManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * CalvaTraClient.queryUserSetting's one-shot panel query: the switches of the three prepare
 * panels are stored; every answer releases the manager.
 */
public class LiveDataCallback implements LiveDataCallBack {

    private final CalvaTraClient client;

    public LiveDataCallback(CalvaTraClient client) {
        this.client = client;
    }

    @Override
    public void onStateChanged(boolean toState) {
        release();
    }

    @Override
    public void onStringDataLoaded(HashMap<String, JSONObject> json, int source) {
        if (json != null) {
            for (Map.Entry<String, JSONObject> entry : json.entrySet()) {
                String key = entry.getKey();
                if ("prepare_beam".equals(key) || "bottom_beauty".equals(key) || "prepare_audio".equals(key)) {
                    LiveDataManager.savePrepareSwitch(key, LiveDataManager.isSwitchOn(entry.getValue()));
                }
            }
        }
        release();
    }

    @Override
    public void onIntDataLoaded(HashMap<Integer, JSONObject> json, int source) {
        release();
    }

    private void release() {
        if (client.mLiveDataManager != null) {
            client.mLiveDataManager.release();
        }
    }
}
