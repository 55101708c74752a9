/*
 * Loads per-room on/off settings for UI entries from the server and answers whether each entry is
 * on. Requests are built from LiveDataListConfig keys and type ids and sent as a LiveDataMessage
 * with its own LiveDataRequestCallback. They can be started by refresh, by requestKeys, or by push
 * messages arriving through EventBus. Switch checks read jsonByKey, and two static caches are
 * shared by all instances: one remembers type results, and the other holds prepare-screen switches
 * saved per user through ServiceConfigManager. The constructor registers with EventBus, so release
 * must be called to unregister, clear pending handler messages and drop the callback.
 */
package com.torrovex.lvvideo.chat.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.user.account.AccountManager;
import com.torrovex.video.chat.msgcontent.UserRefreshSwitchMsgContent;
import com.torrovex.lvvideo.chat.util.LiveCommonReport;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveDataManager {
    /**
     * Static, so values seen in one room remain for later instances until they are overwritten.
     */
    public static HashMap<Integer, Boolean> typeSwitchCache = new HashMap<>();
    public static HashMap<String, Boolean> prepareSwitchCache = new HashMap<>();
    public HashMap<String, JSONObject> jsonByKey = new HashMap<>();
    public HashMap<Integer, JSONObject> jsonByType = new HashMap<>();
    public List<String> stringKeys;
    public List<Integer> intKeys;
    public LiveDataCallBack callback;
    public String vid = "";
    public String hostId = "";
    public boolean isHost = false;
    public Handler mHandler = new LiveDataHandler(this, Looper.getMainLooper());
    /**
     * Four delays, each twice the one before.
     */
    public static final int[] retryIntervals = new int[]{1000, 2000, 4000, 8000};

    public LiveDataManager(String vid, boolean isHost, String hostid,
                           LiveDataCallBack callback) {
        this.vid = vid;
        this.isHost = isHost;
        this.hostId = hostid;
        this.callback = callback;
        // Computed once here; requestKeys filters against these lists, so a later change in
        // activity config does not widen them.
        stringKeys = LiveDataListConfig.getKeys(isHost, vid);
        intKeys = LiveDataListConfig.getTypeIds(vid, isHost, hostid);
        // Registration lets onEventMainThread receive push messages on the main thread until
        // release unregisters.
        EventBus.getDefault().register(this);
    }

    public void refresh(boolean cache) {
        // Source 0 marks a request that was not triggered by a push.
        requestAllData(cache, 0);
    }

    public static boolean isSwitchOn(JSONObject obj) {
        // A missing object counts as on; otherwise only "show" equal to 1 is on, so a missing
        // "show" reads as 0 and {"show":2} is off.
        if (obj == null) {
            return true;
        }
        int show = obj.optInt("show", 0);
        return show == 1;
    }

    public static String getKeyForType(int type) {
        // Several ids can share one key, such as 113 and 114; an id with no key gives the empty
        // string, which isTypeEnabled treats as always enabled.
        if (type == 104) {
            return "bottom_share";
        } else if (type == 113 || type == 114) {
            return "bottom_firstCharge";
        } else if (type == 101 || type == 11) {
            return "bottom_beam";
        } else if (type == 107) {
            return "bottom_private";
        } else if (type == 8) {
            return "bottom_game";
        } else if (type == 9) {
            return "bottom_treasurebox";
        } else if (type == 7) {
            return "bottom_beauty";
        }
        return "";
    }

    public static int getTypeIdForKey(String key, boolean isFull) {
        // Only three keys map back; bottom_beam depends on isFull, and anything else, including an
        // empty key, gives -1.
        if (TextUtils.isEmpty(key)) {
            return -1;
        }

        if (key.equals("bottom_beam")) {
            return isFull ? 11 : 108;
        } else if (key.equals("bottom_game")) {
            return 8;
        } else if (key.equals("bottom_treasurebox")) {
            return 9;
        }
        return -1;
    }

    /**
     * 缓存准备开播界面的按钮开关
     */
    public static void savePrepareSwitch(String key, boolean isOn) {
        // The whole cache, not just this key, is rewritten for the current user, e.g. as
        // {"prepare_beam":true,"bottom_beauty":false}.
        prepareSwitchCache.put(key, isOn);
        JSONObject obj = new JSONObject();
        for (Map.Entry<String, Boolean> entry : prepareSwitchCache.entrySet()) {
            try {
                obj.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (obj.length() > 0) {
            ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication())
                    .setPrepareSwitchMap(AccountManager.getInst().getCurrentUserId(), obj.toString());
        }
    }

    public static boolean isPrepareSwitchOn(String key) {
        // Loads lazily; if nothing is stored, the cache stays empty and the load is retried on
        // each call. Unknown keys read as off.
        if (prepareSwitchCache.isEmpty()) {
            loadPrepareSwitches();
        }
        if (prepareSwitchCache.containsKey(key)) {
            return prepareSwitchCache.get(key).booleanValue();
        }
        return false;
    }

    public static void loadPrepareSwitches() {
        String cacheMap = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication())
                .getPrepareSwitchMap(AccountManager.getInst().getCurrentUserId());

        if (TextUtils.isEmpty(cacheMap)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(cacheMap);
            // Only these two keys are restored, and a missing one becomes false through
            // optBoolean.
            prepareSwitchCache.put("prepare_beam", obj.optBoolean("prepare_beam"));
            prepareSwitchCache.put("bottom_beauty", obj.optBoolean("bottom_beauty"));
        } catch (JSONException e) {
            e.printStackTrace();
            // Stored text that is not valid JSON is cleared, so later loads return early instead
            // of parsing it again.
            ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication())
                    .setPrepareSwitchMap(AccountManager.getInst().getCurrentUserId(), "");
        }
    }

    /**
     * 判断某个Key对应运营配置的状态
     */
    public boolean isStringKeyEnabled(String key) {
        // A key absent from the loaded data, or present with a null value, counts as enabled.
        if (!jsonByKey.containsKey(key)) {
            return true;
        }
        return isSwitchOn(jsonByKey.get(key));
    }

    /**
     * 判断某个类型对应运营配置的状态
     */
    public boolean isTypeEnabled(int type) {
        String key = getKeyForType(type);
        // Types without a key mapping are never gated.
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        // Before any key data is loaded, the last cached result for the type is used, and a type
        // never seen reads as off; e.g. type 9 right after startup returns false.
        if (jsonByKey.isEmpty()) {
            if (typeSwitchCache.containsKey(type)) {
                return typeSwitchCache.get(type);
            } else {
                return false;
            }
        }
        JSONObject obj = jsonByKey.get(key);
        // A missing or null entry is treated as on and is not written to the cache.
        if (obj == null) {
            return true;
        }
        boolean isOn = isSwitchOn(obj);
        typeSwitchCache.put(type, isOn);
        return isOn;
    }

    public final void requestTypeData(int source) {
        // Type ids are recomputed instead of taken from intKeys, so the activity check runs again
        // against the current config.
        List<Integer> list = LiveDataListConfig.getTypeIds(vid, isHost, hostId);
        List<Object> typeList = new ArrayList<>();
        typeList.addAll(list);
        sendRequest(typeList, source, false);
    }

    public final void requestAllData(boolean cache, int source) {
        List<Object> keyList = LiveDataListConfig.getAllKeys(isHost, vid, hostId);
        sendRequest(keyList, source, cache);
    }

    public void onEventMainThread(UserRefreshSwitchMsgContent msg) {
        //上报融云消息
        LiveCommonReport.reportRongyunMessage(msg);
        // Every push is reported first; "liver" refreshes string keys only for hosts and "user"
        // only for viewers, and other types trigger nothing.
        if (TextUtils.equals(msg.getType(), "all")) {
            requestAllData(false, 1);
        } else if (TextUtils.equals(msg.getType(), "activity")) {
            //活动专用
            requestTypeData(1);
        } else if (TextUtils.equals(msg.getType(), "liver") && isHost) {
            //主播专用
            requestHostData(1, false);
        } else if (TextUtils.equals(msg.getType(), "user") && !isHost) {
            //用户专用
            requestHostData(1, false);
        }
    }

    public void release() {
        // Pending handler messages are dropped, and EventBus stops delivering pushes to this
        // instance.
        mHandler.removeCallbacksAndMessages(null);
        callback = null;
        EventBus.getDefault().unregister(this);
    }

    public final void requestHostData(int source, boolean cache) {
        List<Object> keyList = new ArrayList<>();
        List<String> list = LiveDataListConfig.getKeys(isHost, vid);
        keyList.addAll(list);

        sendRequest(keyList, source, cache);
    }

    public void requestKeys(List<Object> arrayKeys) {
        List<Object> list = new ArrayList<>();
        // Strings are kept only if they are in stringKeys and Integers only if they are in
        // intKeys; other objects are dropped, and an empty result sends nothing.
        for (int i = 0; i < arrayKeys.size(); i++) {
            Object tmpStr = arrayKeys.get(i);
            if (tmpStr instanceof String && stringKeys.contains(tmpStr)) {
                list.add(tmpStr);
            } else if (tmpStr instanceof Integer && intKeys.contains(tmpStr)) {
                list.add(tmpStr);
            }
        }
        sendRequest(list, 0, false);
    }

    public boolean isKeyOnOrDefault(String key, boolean def) {
        // Unlike isStringKeyEnabled, the caller picks the answer for an absent key; an entry that
        // is present but null still counts as on.
        if (!jsonByKey.containsKey(key)) {
            return def;
        }
        return isSwitchOn(jsonByKey.get(key));
    }

    public final void sendRequest(List<Object> keyList, int source, boolean cache) {
        if (keyList == null || keyList.isEmpty()) {
            return;
        }
        sendRequestWithFlags(keyList, cache, source, 0);
    }

    public final void sendRequestWithFlags(List<Object> fetchMissingKeys,
                                           boolean cache, int source, int retry) {
        // Each send gets its own callback holding the source, cache flag, retry count and the
        // exact key list sent; sendRequest always starts the count at 0.
        AsyncActionCallback callBack = new LiveDataRequestCallback(this, source,
                cache, retry, fetchMissingKeys);
        sendMessage(fetchMissingKeys, source, callBack);
    }

    public final void sendMessage(List<Object> keyList, int source,
                                  AsyncActionCallback callback) {
        // vid, isHost and hostId are read from this instance at send time.
        LiveDataMessage msg =
                new LiveDataMessage(vid, isHost, hostId, source, keyList, callback);
        HttpManager.getInstance().send(msg);
    }
}
