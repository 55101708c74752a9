/*
 * Loads show/hide settings for live room entries from the room icon endpoint, merges them into
 * per-instance caches and reports them to a PanelDataListener. Refresh methods pick a key list and
 * go through dispatch and sendWithRetry, whose ResultCallback posts the outcome to a Handler on
 * the HandlerPool CPU looper. That handler merges results into cachedStrData and cachedIntData,
 * schedules retries and fires the listener. Static maps cache enabled flags across instances, with
 * strEnabled also persisted per user in AppPreferences.
 */
package app.live.panel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.chatroom.LiveStatistics;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.live.config.HandlerPool;
import app.prefs.AppPreferences;
import app.user.session.UserSession;
import com.app.common.http.HttpManager;
import com.torrovex.video.chat.msgcontent.UserRefreshSwitchMsgContent;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches panel entry state from /offon/liveRoomIcons and caches it per instance. The constructor
 * calls EventBus.getDefault().register(this), and destroy() calls unregister(this).
 */
public class LivePanelController {
    /**
     * Shared by every instance: intEnabled remembers the last isEnabledById answer per action id,
     * and strEnabled mirrors the per-user preference JSON.
     */
    public static ConcurrentHashMap<Integer, Boolean> intEnabled = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, Boolean> strEnabled = new ConcurrentHashMap<>();

    /**
     * Grow by merging on each successful reply; keys absent from a reply keep their earlier value.
     */
    public ConcurrentHashMap<String, JSONObject> cachedStrData = new ConcurrentHashMap<>();
    public ConcurrentHashMap<Integer, JSONObject> cachedIntData = new ConcurrentHashMap<>();

    public List<String> strKeys;
    public List<Integer> intKeys;

    public PanelDataListener callback;
    /**
     * Delay before the next attempt, indexed by the attempt count that just failed.
     */
    public static final int[] RETRY_DELAYS_MS = {1000, 2000, 4000, 8000};

    public String vid = "";
    public String hostId = "";
    public boolean anchor = false;
    public int mode =1;

    /**
     * Runs on the CPU looper, not the main thread, so listener callbacks arrive there. Message 1
     * carries a PanelDataCache with bindId in arg1; 3 carries a key list to resend, with the
     * failed count in arg1 and bindId in arg2; 2 carries a loading flag in arg1.
     */
    public Handler handler = new Handler(HandlerPool.getCpuHandler().getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.obj instanceof PanelDataCache) {
                        int bindId = msg.arg1;
                        PanelDataCache data = (PanelDataCache) msg.obj;

                        for (Map.Entry<String, JSONObject> entry : data.byName.entrySet()) {
                            // ConcurrentHashMap rejects null keys and values, so entries the reply
                            // lacked are skipped rather than stored.
                            if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                                cachedStrData.put(entry.getKey(), entry.getValue());
                            }
                        }

                        // The listener gets a snapshot copy, so later merges do not change what it
                        // holds.
                        HashMap<String, JSONObject> nameData = new HashMap<>(cachedStrData);
                        if (callback != null) {
                            callback.onNameDataLoaded(nameData, bindId);
                        }


                        for (Map.Entry<Integer, JSONObject> entry : data.byId.entrySet()) {
                            if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                                cachedIntData.put(entry.getKey(), entry.getValue());
                            }
                        }

                        HashMap<Integer, JSONObject> idData = new HashMap<>(cachedIntData);
                        if (callback != null) {
                            callback.onIdDataLoaded(idData, bindId);
                        }

                    }
                    return;
                case 3:
                    if (msg.obj instanceof List) {
                        // The count is raised here and the resend is always forced, since only
                        // forced requests reach this retry path.
                        int count = msg.arg1 + 1;
                        int bindId = msg.arg2;
                        List<Object> list = (List<Object>) msg.obj;

                        sendWithRetry(list, true, bindId, count);
                    }
                    break;
                case 2:
                    if (callback != null) {
                        callback.onLoading(msg.arg1 == 1);
                    }
                    break;
            }
        }
    };

    public LivePanelController(String vid, boolean isAnchor,String hostId, PanelDataListener callback) {
        this.vid = vid;
        this.anchor = isAnchor;
        this.hostId =hostId;
        this.callback = callback;
        // Captured once; refreshFiltered only passes keys found in these lists, while the refresh
        // methods rebuild their lists on each call.
        this.strKeys = PanelKeys.buildStrKeys(isAnchor, vid);
        this.intKeys = PanelKeys.buildIntKeys(vid, isAnchor,hostId);

        EventBus.getDefault().register(this);
    }

    private static int[] getRetryDelays() {
        return RETRY_DELAYS_MS;
    }

    /**
     * Inverse of keyFor for the two entries 9 and 14; any other key gives -1.
     */
    public static int positionFor(String key, boolean isAnchor) {
        if (TextUtils.isEmpty(key)) return -1;
        if(key.equals("bottom_treasurebox")){
            return 9;
        }else if(key.equals("bottom_pk")){
            return 14;
        }
        return -1;
    }

    /**
     * Maps an action code to its entry name; 113 and 114 both map to bottom_firstCharge, and
     * unknown codes give an empty string.
     */
    public static String keyFor(int act) {
        switch (act) {
            case 104:
                return "bottom_share";
            case 113:
            case 114:
                return "bottom_firstCharge";
            case 107:
                return "bottom_private";
            case 9:
                return "bottom_treasurebox";
            case 14:
                return "bottom_pk";
            case 11:
                return "bottom_beam";
            default:
                return "";
        }
    }

    public static boolean isShown(JSONObject data) {
        // A null entry counts as shown; otherwise show must equal 1, and a missing show field
        // reads as 0, meaning hidden.
        return data == null || data.optInt("show", 0) == 1;
    }

    public boolean isEnabledByKey(String key) {
        // Keys not yet cached count as enabled.
        return !cachedStrData.containsKey(key) || isShown(cachedStrData.get(key));
    }

    public boolean isEnabledByKeyOr(String key, boolean fallback) {
        return !cachedStrData.containsKey(key) ? fallback : isShown(cachedStrData.get(key));
    }

    public boolean isEnabledById(int action) {
        String key = keyFor(action);
        // Actions without a name mapping are always enabled.
        if (TextUtils.isEmpty(key)) return true;

        // Before any name data has arrived, this falls back to the last stored answer for this
        // action, or false if there is none. Once data exists, the answer is recomputed and stored
        // for that fallback.
        if (cachedStrData.isEmpty()) {
            return intEnabled.containsKey(action) ? intEnabled.get(action) : false;
        }
        JSONObject data = cachedStrData.get(key);
        if (data == null) return true;
        boolean result = isShown(data);
        intEnabled.put(action, result);
        return result;
    }

    public static boolean isStaticEnabled(String key) {
        // Loads lazily from preferences whenever the map is empty; keys that remain absent answer
        // false.
        if (strEnabled.isEmpty()) loadEnabledCache();
        return !strEnabled.containsKey(key) ? false : strEnabled.get(key);
    }

    public static void loadEnabledCache() {
        String str = AppPreferences.initInstance(AppState.getApplication()).getMapCachePrepare(UserSession.getInstance().getUserId());

        if (TextUtils.isEmpty(str)) return;

        try {
            JSONObject obj = new JSONObject(str);
            // Only these two keys are read back, whatever else the stored JSON holds.
            strEnabled.put("prepare_beam", obj.optBoolean("prepare_beam"));
            strEnabled.put("bottom_beauty", obj.optBoolean("bottom_beauty"));
        } catch (JSONException e) {
            e.printStackTrace();

            // A stored string that fails to parse is cleared so the next load does not meet it
            // again.
            AppPreferences.initInstance(AppState.getApplication()).setMapCachePrepare(UserSession.getInstance().getUserId(), "");
        }
    }

    public static void saveEnabled(String key, boolean value) {
        if (TextUtils.isEmpty(key)) return;
        strEnabled.put(key, value);
        JSONObject obj = new JSONObject();

        // The whole static map is rewritten each time, not just the changed key.
        for (Map.Entry<String, Boolean> entry : strEnabled.entrySet()) {
            if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                try {
                    obj.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (obj.length() > 0) {
            AppPreferences.initInstance(AppState.getApplication()).setMapCachePrepare(UserSession.getInstance().getUserId(), obj.toString());
        }
    }

    /**
     * EventBus delivers UserRefreshSwitchMsgContent events to this method on the main thread while
     * the instance is registered. "all" refreshes every key and "activity" only the action ids;
     * "liver" and "user" refresh name keys only when the type matches this instance's role. Every
     * branch uses bindId 1 without forcing.
     */
    public void onEventMainThread(UserRefreshSwitchMsgContent switchContent) {
        LiveStatistics.uploadContent(switchContent);
        if (TextUtils.equals(switchContent.getType(), "all")) {
            this.refreshAll(false, 1);
        } else if (TextUtils.equals(switchContent.getType(), "activity")) {
            refreshActivity(1);
        } else if (TextUtils.equals(switchContent.getType(), "liver") && this.anchor) {
            this.refreshUser(1, false);
        } else if (TextUtils.equals(switchContent.getType(), "user") && !this.anchor) {
            this.refreshUser(1, false);
        }
    }

    public final void refreshActivity(int bindId) {
        List<Object> refreshKeys = new ArrayList<>();
        // Rebuilt on each call, so the activity check reflects current template values.
        List<Integer> activeList = PanelKeys.buildIntKeys(this.vid, this.anchor,hostId);
        refreshKeys.addAll(activeList);
        dispatch(refreshKeys, bindId, false);
    }

    public void refresh(boolean force) {
        this.refreshAll(force, 0);
    }

    public final void refreshAll(boolean isForce, int bindId) {
        List<Object> refreshKeys = PanelKeys.buildAllKeys(anchor, vid,hostId);
        dispatch(refreshKeys, bindId, isForce);
    }

    public final void fetch(List<Object> keys, int bindId, ResultCallback callback) {
        // mode goes out as the request's scene, and bindId as its source.
        RoomIconsRequest request = new RoomIconsRequest(mode,vid, this.anchor,hostId, bindId, keys, callback);
        HttpManager.getInstance().send(request);
    }

    public void refreshFiltered(List<Object> key) {
        List<Object> realKey = new ArrayList<>();
        for (int i=0;i<key.size();i++) {
            Object obj = key.get(i);
            // Keeps only keys this controller built at construction, matched by type, and sends
            // them with bindId 0.
            if (obj instanceof String && strKeys.contains(obj)) {
                realKey.add(obj);
            } else if (obj instanceof Integer && intKeys.contains(obj)) {
                realKey.add(obj);
            }
        }

        dispatch(realKey, 0, false);
    }

    public final void dispatch(List<Object> realKeys, int scene, boolean isForce) {
        // An empty or null list sends nothing and produces no callback.
        if (realKeys == null || realKeys.isEmpty()) return;
        sendWithRetry(realKeys, isForce, scene, 0);
    }

    public final void sendWithRetry(List<Object> keys, boolean isForce, int bindId, int count) {
        fetch(keys, bindId, new ResultCallback() {
            @Override
            public void onResult(int rawResultStatus, Object netResult) {
                Message resultMsg = handler.obtainMessage();
                if (rawResultStatus == 1) {
                    resultMsg.what = 1;
                    resultMsg.obj = netResult;
                    resultMsg.arg1 = bindId;
                    handler.sendMessage(resultMsg);
                    return;
                }
                // Unforced requests never retry. Forced ones retry after 1000, 2000, 4000 and 8000
                // ms for counts 0 to 3, then stop when count 4, the fifth attempt, fails.
                boolean shouldForce = isForce ? true : false;
                if (!shouldForce || count >= 4) {
                    resultMsg.what = 2;
                    // Sent once for the failure that ends retrying, with arg1 set to 1 for forced
                    // and 0 otherwise.
                    resultMsg.arg1 = shouldForce == true ? 1 : 0;
                    handler.sendMessage(resultMsg);
                    return;
                }

                resultMsg.what = 3;
                resultMsg.arg1 = count;
                resultMsg.arg2 = bindId;
                resultMsg.obj = keys;
                handler.sendMessageDelayed(resultMsg, getRetryDelays()[count % 4]);
            }
        });
    }

    public final void refreshUser(int bindId, boolean isForce) {
        List<Object> keys = new ArrayList<>();
        List<String> strKey = PanelKeys.buildStrKeys(anchor, vid);
        keys.addAll(strKey);
        dispatch(keys, bindId, isForce);
    }

    public void destroy() {
        // Drops pending results and retries and detaches the listener before leaving the EventBus.
        this.handler.removeCallbacksAndMessages(null);
        this.callback = null;
        EventBus.getDefault().unregister(this);
    }
}
