/*
 * Holds this process's parsed config and drives its loading. setParams posts a FileRunnable that
 * reads the cached JSON and passes it to parseJsonConfig. refresh posts a NetRunnable whose result
 * is parsed, written back to file and broadcast so other processes reload. New sections replace
 * configMap under the write lock, and getValue reads them under the read lock, memoizing what it
 * finds. The UI process (delay-task mode) schedules a three-hour alarm and may fetch; other
 * processes only listen for the change broadcast.
 */
package app.pelreto.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.cms_cloud_config.base.BaseParamsConfig;
import com.app.cms_cloud_config.receiver.CheckTaskReceiver;
import com.app.cms_cloud_config.receiver.DataChangeReceiver;
import com.ralviria.recordlib.service.util.NetworkMonitor;

import app.pelreto.listener.DataListener;
import app.pelreto.model.ConfigInfo;
import app.pelreto.model.DataPayload;
import cms.cloud.util.CloudLog;
import cms.cloud.util.FileUtil;
import app.live.config.HandlerPool;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide holder of parsed config. configMap maps a section key to its ConfigInfo. valueCache
 * memoizes key/subKey lookups. Both are guarded by lock; valueCache is also filled under the read
 * lock, so it is a concurrent map.
 */
public class CmsPullManager {
    /**
     * Static state set by initContext. The constructor reads appContext and netEnabled once, so
     * values from a later initContext never reach the loaders already built.
     */
    private static Context appContext = null;
    private static boolean initialized = false;
    private NetRunnable netRunnable = null;
    /**
     * True in the UI process. It selects the alarm receiver in start and is required by
     * loadDataFromNet.
     */
    private static boolean delayTaskMode = false;
    private static boolean netEnabled = false;

    private FileRunnable fileRunnable = null;
    private ConcurrentHashMap<String, Object> valueCache = null;
    /**
     * The params accepted by the last loadDataFromFile. Its type code gates network loads, and the
     * object is used for the file keys and carried in the broadcast.
     */
    private BaseParamsConfig params;
    private ReadWriteLock lock = new ReentrantReadWriteLock();

    private static class SingletonHolder {
        private static CmsPullManager INSTANCE = new CmsPullManager();

        public static CmsPullManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Guards start so the receivers and the alarm are registered only once per instance.
     */
    private boolean started = false;

    /**
     * Returns null until initContext has received a non-null context. The holder class then builds
     * the singleton on first use, so its constructor sees appContext already set.
     */
    public static CmsPullManager getInstance() {
        return initialized ? SingletonHolder.getInstance() : null;
    }

    public static void initContext(Context context, boolean delayTaskMode, boolean netEnabled) {
        if (context != null) {
            appContext = context;
            CmsPullManager.delayTaskMode = delayTaskMode;
            CmsPullManager.netEnabled = netEnabled;
            initialized = true;
        }
    }

    /**
     * A null or empty map leaves the current config untouched. Otherwise the memoized values are
     * cleared along with the sections, so no value from the replaced config survives.
     */
    public void updateConfigMap(HashMap<String, ConfigInfo> configMap) {
        if (valueCache != null && this.configMap != null) {
            lock.writeLock().lock();
            if (configMap != null && configMap.size() > 0) {
                valueCache.clear();
                this.configMap.clear();
                this.configMap.putAll(configMap);
            }
            lock.writeLock().unlock();
        }
    }

    /**
     * For key "ad" and subKey "on", the cache key is "ad^6^!^6^on".
     */
    private String buildCacheKey(String key, String subKey) {
        return key + "^6^!^6^" + subKey;
    }

    private ConfigInfo findConfigInfo(String key) {
        if (!TextUtils.isEmpty(key) && configMap != null) {
            return configMap.get(key);
        }
        return null;
    }

    /**
     * Returns defValue for an empty key or subKey, an unknown section, a section whose status is
     * not 1, an empty res, a subKey absent from res, or res that fails to parse. Only values
     * actually found are memoized, so a missing subKey re-parses res on every call. Each exit path
     * releases the read lock itself.
     */
    public <T> Object getValue(String key, String subKey, T defValue) {
        lock.readLock().lock();
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(subKey)) {
            lock.readLock().unlock();
            return defValue;
        }

        String tag = buildCacheKey(key, subKey);
        Object value = null;
        if (valueCache != null && (value = valueCache.get(tag)) != null) {
            lock.readLock().unlock();
            return value;
        }

        final ConfigInfo info = findConfigInfo(key);
        if (info == null) {
            lock.readLock().unlock();
            return defValue;
        }
        final int status = info.getStatus();
        if (status != 1) {
            lock.readLock().unlock();
            return defValue;
        }

        String json = info.getRes();
        if (TextUtils.isEmpty(json)) {
            lock.readLock().unlock();
            return defValue;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            // opt returns the raw JSON type, for example a Boolean for true or an Integer for 3;
            // PelreTo then coerces it to the requested type.
            value = jsonObject.opt(subKey);
            if (value == null) {
                value = defValue;
            } else if (valueCache != null) {
                valueCache.put(tag, value);
            }
            lock.readLock().unlock();
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            lock.readLock().unlock();
            CloudLog.log("CmsPullManager: getValue-> Exception；" + "section = " + key + "；key = " + subKey + ";" + e.getMessage());
            return defValue;
        }
    }

    /**
     * File data is only parsed; it is neither saved again nor broadcast.
     */
    private void handleFileData(DataPayload payload) {
        if (payload == null) {
            return;
        }

        final String json = payload.getJson();
        parseJsonConfig(json);
        CloudLog.log("CmsPullManager: handleFileData-> hash = " + payload.getHash());
    }

    /**
     * The order matters. The config is applied in memory first, then persisted with its hash so
     * that the next file load accepts it, then other processes are told to reload.
     */
    private void handleNetData(DataPayload payload) {
        if (payload == null) {
            return;
        }
        final String hash = payload.getHash();
        final String json = payload.getJson();
        parseJsonConfig(json);
        saveJsonToFile(hash, json);
        notifyOtherProcess();
        CloudLog.log("CmsPullManager: handleNetData-> hash = " + payload.getHash());
    }

    /**
     * Called from FileRunnable.prepare on the handler thread. The UI process listens for the
     * repeating alarm; other processes listen for the broadcast sent by notifyOtherProcess.
     */
    void start() {
        if (appContext == null || started) {
            return;
        }
        if (delayTaskMode) {
            registerDelayTaskReceiver();
        } else {
            registerDataChangeReceiver();
        }
        started = true;
    }

    private CmsPullManager() {
        fileRunnable = new FileRunnable(appContext, new DataListener() {
            @Override
            public void onDataReady(DataPayload payload) {

                handleFileData(payload);
            }
        });

        netRunnable = new NetRunnable(appContext, new DataListener() {
            @Override
            public void onDataReady(DataPayload payload) {
                handleNetData(payload);
            }
        });
        netRunnable.setForceRefresh(netEnabled);
        configMap = new HashMap<String, ConfigInfo>();
        valueCache = new ConcurrentHashMap<String, Object>();
    }


    /**
     * Its null initializer runs before the constructor body, so the map assigned there is kept.
     */
    private HashMap<String, ConfigInfo> configMap = null;

    /**
     * Expects an array of objects with key, res and status. For example,
     * [{"key":"ad","res":"{\"on\":true}","status":1}] yields section "ad", from which
     * getValue("ad","on") returns true. A repeated key keeps the last entry. An empty array or a
     * JSONException leaves the current config in place.
     */
    private void parseJsonConfig(String respJson) {
        if (!TextUtils.isEmpty(respJson)) {
            try {
                JSONArray jsonArray = new JSONArray(respJson);
                if (jsonArray.length() > 0) {
                    HashMap<String, ConfigInfo> params = new HashMap<String, ConfigInfo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.optJSONObject(i);
                        ConfigInfo item = new ConfigInfo();
                        String key = jo.optString("key");
                        item.setKey(key);
                        item.setRes(jo.optString("res"));
                        item.setStatus(jo.optInt("status"));
                        params.put(key, item);
                    }
                    updateConfigMap(params);
                }
            } catch (JSONException e) {
                CloudLog.log("CmsPullManager: jsonToMap-> JSONException = " + e.getMessage());
                e.printStackTrace();
            }
        }
    }


    /**
     * The first call is accepted whatever its status code; later calls need status code 1. After
     * the file load is posted, type code 1 arms one network load. Status code -1 makes a repeat
     * call with the same params object be rejected until its status is set back to 1.
     */
    public void loadDataFromFile(BaseParamsConfig baseParams) {
        if (fileRunnable == null || baseParams == null
                || (params != null && baseParams.getStatusCode() != 1)) {
            CloudLog.log("CmsPullManager: loadDataFromFile-> mFileRunnable = null | params = null");
            return;
        }
        params = baseParams;
        fileRunnable.setParams(baseParams);
        HandlerPool.post(fileRunnable);
        params.setTypeCode(1);
        params.setStatusCode(-1);
    }

    /**
     * Fetches only in the UI process, only with params from an earlier loadDataFromFile, and only
     * with a network connection. Type code 1 permits one fetch. Setting it to -1 afterwards blocks
     * further refreshes until setParamsStatus(1) or a new file load re-arms it.
     */
    public void loadDataFromNet() {
        if (netRunnable == null || params == null || appContext == null
                || !CmsPullManager.delayTaskMode || !NetworkMonitor.networkConnected()) {
            CloudLog.log("CmsPullManager: loadDataFromNet-> mNetRunnable == null | mParams == null | 非ui进程 | 没网");
            return;
        }
        if (params.getTypeCode() == 1) {
            netRunnable.setParams(params);
            HandlerPool.post(netRunnable);
            params.setTypeCode(-1);
        }
    }


    /**
     * The action matches the filter in registerDataChangeReceiver, so processes that registered it
     * receive the current params in a bundle under data_change_params.
     */
    private void notifyOtherProcess() {
        if (appContext == null) {
            return;
        }
        Intent inten = new Intent();
        inten.setAction("com.cms.loudconfig.DataChangeReceiver.datachange");
        Bundle bundle = new Bundle();
        bundle.setClassLoader(BaseParamsConfig.class.getClassLoader());
        bundle.putParcelable("data_change_params", params);
        inten.putExtra("data_change_params", bundle);
        appContext.sendBroadcast(inten);
        CloudLog.log("CmsPullManager: notifyOtherProcess-> ");
    }


    /**
     * Registers for the action that the alarm from scheduleDelayTask fires. If registration
     * throws, it retries with the application context.
     */
    private void registerDelayTaskReceiver() {
        CheckTaskReceiver delayTaskReceiver = new CheckTaskReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ss_delay_task_action");
        try {
            appContext.registerReceiver(delayTaskReceiver, filter);
        } catch (Exception e) {
            appContext.getApplicationContext().registerReceiver(delayTaskReceiver, filter);
        }
        scheduleDelayTask();
    }

    /**
     * 非ui进程 注册广播
     */
    private void registerDataChangeReceiver() {
        DataChangeReceiver dataChangeReceiver = new DataChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cms.loudconfig.DataChangeReceiver.datachange");
        try {
            appContext.registerReceiver(dataChangeReceiver, filter);
        } catch (Exception e) {
            appContext.getApplicationContext().registerReceiver(dataChangeReceiver, filter);
        }
    }

    /**
     * Both keys are stored before the write. The server key is the payload hash, and the file key
     * is the decimal json.hashCode(), for example "12345", which FileRunnable later compares
     * against the file contents.
     */
    private void saveJsonToFile(String hash, String json) {
        if (appContext != null && params != null && !TextUtils.isEmpty(json)) {
            //更新本地文件之前 先更新key。
            params.setServerKey(appContext, hash);
            int hashCode = json.hashCode();
            params.setFileKey(appContext, hashCode + "");

            boolean fileStatus = FileUtil.writeStringToPath(json, FileUtil.getConfigFilePath(appContext, params.getUid()));
            CloudLog.log("CmsPullManager: saveJson2File-> fileStatus = " + fileStatus);
        }
    }

    /**
     * Sets the type code; passing 1 lets the next loadDataFromNet fetch again.
     */
    public void setParamsStatus(int tag) {
        if (params != null) {
            params.setTypeCode(tag);
        }
    }


    /**
     * The interval is 3 × 60 × 60 × 1000 = 10,800,000 ms, which is three hours. The first
     * broadcast fires three hours from now, and RTC does not wake the device. FLAG_UPDATE_CURRENT
     * with request code 0 reuses one PendingIntent, so rescheduling replaces the alarm instead of
     * adding a second one.
     */
    private void scheduleDelayTask() {
        final Intent newIntent = new Intent();
        newIntent.setAction("ss_delay_task_action");
        PendingIntent pIntent = PendingIntent.getBroadcast(appContext, 0, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            AlarmManager am = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            int millis = 3 * 60 * 60 * 1000;
            am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + millis, millis, pIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
