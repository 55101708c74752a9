/*
 * Holds one process-wide configuration table keyed by section and answers lookups from it. After
 * init, getInstance lazily builds the singleton, whose constructor wires a file runnable and a net
 * runnable to handleFileData and handleNetData; both runnables are posted to CmsPullHandlerThread.
 * loadDataFromFile must come first, because it stores the params that loadDataFromNet and the save
 * and broadcast steps rely on; the params' min and max versions act as one-shot flags for the two
 * loads. Parsed JSON replaces configMap under a write lock, while getValue reads under a read lock
 * and memoizes results in valueCache. The UI process fetches, saves and broadcasts, and other
 * processes register for that broadcast.
 */
package com.cmcm.cms_cloud_config.pull;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.cms_cloud_config.base.BaseParamsConfig;
import com.cmcm.cms_cloud_config.bean.ConfigInfo;
import com.cmcm.cms_cloud_config.bean.ResponseInfo;
import com.cmcm.cms_cloud_config.callback.OperateDataResult;
import com.app.cms_cloud_config.receiver.CheckTaskReceiver;
import com.app.cms_cloud_config.receiver.DataChangeReceiver;
import com.cmcm.cms_cloud_config.util.FileUtil;
import com.cmcm.cms_cloud_config.util.LogUtil;
import com.cmcm.cms_cloud_config.util.NetUtil;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云配置拉取管理类：从本地文件和网络加载配置表，并按section和key查询配置值。
 * <p>
 * ui进程从网络加载并通知其他进程；非ui进程接收数据变更广播。
 */

public class CmsPullManager {

    /**
     * Static so the constructor can read it; init must set it before getInstance first builds the
     * singleton.
     */
    public static Context mContext;
    /**
     * 当前是否为UI进程
     */
    public static boolean isMainProcess;
    /**
     * Read once by the constructor and handed to netRunnable, so changes after the singleton
     * exists do not reach the request.
     */
    public static boolean mIsInner;
    /**
     * 是否已经初始化
     */
    public static boolean isInitialized;
    public BaseParamsConfig mParams;
    /**
     * 配置表(本地or网络)
     */
    public HashMap<String, ConfigInfo> configMap;
    /**
     * 用来缓存key值和解析后的参数（有缓存的功能，那配置表更新的时候，就需要将缓存清空了）
     */
    public ConcurrentHashMap<String, Object> valueCache;
    /**
     * 读写锁
     */
    public ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Set by registerReceivers, so receivers and the alarm are registered at most once per
     * instance.
     */
    public boolean hasStarted;

    public FileRunnable fileRunnable;
    public NetRunnable netRunnable;

    /**
     * Runs on the first getInstance after init, through InstanceHolder, so the static fields it
     * reads are already set.
     */
    public CmsPullManager() {
        fileRunnable = new FileRunnable(mContext, new OperateDataResult() {
            @Override
            public void onSuccess(ResponseInfo response) {
                handleFileData(response);
            }
        });

        netRunnable = new NetRunnable(mContext, new OperateDataResult() {
            @Override
            public void onSuccess(ResponseInfo response) {
                handleNetData(response);
            }
        });
        netRunnable.setInner(mIsInner);

        configMap = new HashMap<>();
        valueCache = new ConcurrentHashMap<>();
    }

    /**
     * 初始化方法
     *
     * @param context       上下文
     * @param mainProcess   是否为ui进程
     * @param isInnerPublic 是否为内部公版
     */
    public static void init(Context context, boolean mainProcess, boolean isInnerPublic) {
        // A null context leaves isInitialized false, so getInstance keeps returning null.
        if (context == null) {
            return;
        }
        mContext = context;
        isMainProcess = mainProcess;
        mIsInner = isInnerPublic;
        isInitialized = true;
    }


    /**
     * 从本地文件中加载配置参数
     *
     * @param params 存储一些状态的参数
     */
    public void loadDataFromFile(BaseParamsConfig params) {
        //首次进去，mParams为null
        if (fileRunnable != null && params != null && (mParams == null || params.getMaxVersion() == 1)) {
            // Accepts params on the first call, or later only when the caller passes params whose
            // max version is 1; repeating the call with the same params is ignored because max is
            // set to -1 below.
            mParams = params;
            fileRunnable.setParams(mParams);
            CmsPullHandlerThread.post(fileRunnable);
            // Min version 1 allows one network load; loadDataFromNet consumes it by setting -1,
            // and setLoadState can set it back.
            mParams.setMinVersion(1);
            mParams.setMaxVersion(-1);

            LogUtil.log("CmsPullManager: loadDataFromFile-> start");
        } else {
            LogUtil.log("CmsPullManager: loadDataFromFile-> mFileRunnable = null | params = null");
        }
    }

    /**
     * 有网并且是UI进程才去加载接口
     */
    public void loadDataFromNet() {
        // Only the UI process fetches; other processes get updates through the change broadcast.
        if (netRunnable == null || mParams == null || mContext == null || !isMainProcess || !NetUtil.isNetworkAvailable(mContext)) {
            LogUtil.log("CmsPullManager: loadDataFromNet-> mNetRunnable == null | mParams == null | 非ui进程 | 没网");
            return;
        }

        //只有默认的params才去从网络上加载数据
        if (mParams.getMinVersion() == 1) {
            netRunnable.setParams(mParams);
            CmsPullHandlerThread.post(netRunnable);

            // Blocks a second fetch until setLoadState(1) re-arms it; for example, two calls in a
            // row post netRunnable only once.
            mParams.setMinVersion(-1);
            LogUtil.log("CmsPullManager: loadDataFromNet-> hash=" + mParams.getServerHash(mContext));
        }
    }

    /**
     * 依照 section，key 两个字段查找相应的配置项
     *
     * @param section      section项
     * @param key          key项
     * @param defaultValue 默认值
     * @return 如果没有找到对应的值，则用默认值
     */
    @SuppressWarnings("unchecked")
    public <T> Object getValue(String section, String key, T defaultValue) {
        // Every return below releases this read lock first. Several readers can hold it at once
        // and all of them may write valueCache, which is why that cache is a concurrent map; the
        // write lock in updateConfigMap shuts them out while the table is swapped.
        lock.readLock().lock();

        if (TextUtils.isEmpty(section) || TextUtils.isEmpty(key)) {
            lock.readLock().unlock();
            return defaultValue;
        }

        //先从缓存中查找
        String cacheKey = buildCacheKey(section, key);
        if (valueCache != null) {
            // A hit skips JSON parsing; a key absent from res is never stored, so it is parsed
            // again on each call.
            Object value = valueCache.get(cacheKey);
            if (value != null) {
                lock.readLock().unlock();
                return value;
            }
        }

        //根据section从configMap中获取具体的Info
        ConfigInfo info = getConfigInfo(section);
        if (info == null) {
            lock.readLock().unlock();
            return defaultValue;
        }

        //配置无效
        if (info.getStatus() != 1) {
            lock.readLock().unlock();
            return defaultValue;
        }

        //没有配置值
        String config = info.getRes();
        if (TextUtils.isEmpty(config)) {
            lock.readLock().unlock();
            return defaultValue;
        }

        try {
            // res is parsed again on every cache miss; a res that is not a JSON object throws and
            // ends in the catch, which returns the default.
            JSONObject jsonObject = new JSONObject(config);
            // opt returns null only for a missing key; a JSON null comes back as JSONObject.NULL,
            // which is cached and returned instead of the default.
            Object o = jsonObject.opt(key);
            if (o != null) {
                if (valueCache != null) {
                    valueCache.put(cacheKey, o);
                }
                // The cast is erased and never fails here; a type mismatch with the default only
                // shows up where the caller casts the Object result.
                defaultValue = (T) o;
            }
            lock.readLock().unlock();
            return defaultValue;
        } catch (Exception e) {
            e.printStackTrace();
            lock.readLock().unlock();
            LogUtil.log("CmsPullManager: getValue-> Exception；section = " + section + "；key = " + key + ";" + e.getMessage());
            return defaultValue;
        }
    }

    /**
     * 生成key-缓存中的key值，包括section和key
     */
    public final String buildCacheKey(String section, String key) {
        // For example, section "ad" and key "open" give "ad^6^!^6^open".
        StringBuilder cacheKey = new StringBuilder();
        cacheKey.append(section)
                .append("^6^!^6^")
                .append(key);
        return cacheKey.toString();
    }

    /**
     * 根据section返回configMap中的相应的Info
     */
    public final ConfigInfo getConfigInfo(String section) {
        // getValue calls this while holding the read lock, which guards the plain HashMap against
        // updateConfigMap.
        if (configMap == null || TextUtils.isEmpty(section)) {
            return null;
        }
        return configMap.get(section);
    }

    /**
     * 保存json数据到文件中，并更新mServerHash和fileHash
     */
    public final void saveJsonToFile(String hash, String json) {
        if (mContext == null || mParams == null || TextUtils.isEmpty(json)) {
            return;
        }

        // The file hash is the decimal string of json.hashCode(); FileRunnable recomputes it from
        // the file and discards the file on a mismatch.
        mParams.saveServerHash(mContext, hash);
        mParams.saveFileHash(mContext, json.hashCode() + "");

        //保存json到文件中
        LogUtil.log("CmsPullManager: saveJson2File-> fileStatus = "
                + FileUtil.writeToFile(json, FileUtil.getConfigFile(mContext, mParams.getUid())));
    }

    /**
     * 注册广播，只执行一次
     */
    public void registerReceivers() {
        if (mContext == null || hasStarted) {
            return;
        }

        // The UI process registers the periodic check; other processes listen for the broadcast
        // that notifyOtherProcess sends.
        if (isMainProcess) {
            registerCheckTaskReceiver();
        } else {
            registerDataChangeReceiver();
        }

        hasStarted = true;
    }

    /**
     * 通知其他进程数据发生了变更
     */
    public final void notifyOtherProcess() {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.cms.loudconfig.DataChangeReceiver.datachange");
        // Restricting the broadcast to this package keeps it to the app's own components.
        intent.setPackage(mContext.getPackageName());

        Bundle bundle = new Bundle();
        bundle.setClassLoader(BaseParamsConfig.class.getClassLoader());
        // The current params travel with the broadcast, with data_change_params used as both the
        // bundle key and the intent extra key.
        bundle.putParcelable("data_change_params", mParams);
        intent.putExtra("data_change_params", bundle);

        mContext.sendBroadcast(intent);
        LogUtil.log("CmsPullManager: notifyOtherProcess-> ");
    }

    /**
     * 注册CheckTaskReceiver并启动定时任务，只给ui进程调用
     */
    public final void registerCheckTaskReceiver() {
        CheckTaskReceiver receiver = new CheckTaskReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ss_delay_task_action");

        try {
            // If registering on the given context throws, registration is retried on the
            // application context.
            mContext.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            Context applicationContext = mContext.getApplicationContext();
            applicationContext.registerReceiver(receiver, intentFilter);
        }

        //启动间隔3个小时的定时器
        scheduleCheckTask();
    }

    /**
     * 注册DataChangeReceiver，当决策表更新时，进程拿到新的参数
     */
    public final void registerDataChangeReceiver() {
        DataChangeReceiver receiver = new DataChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cms.loudconfig.DataChangeReceiver.datachange");

        try {
            mContext.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            Context applicationContext = mContext.getApplicationContext();
            applicationContext.registerReceiver(receiver, intentFilter);
        }
    }


    /**
     * 处理文件加载来的数据
     */
    public final void handleFileData(ResponseInfo info) {
        // File data is only parsed into configMap; unlike network data, it is not saved again or
        // broadcast.
        if (info != null) {
            String json = info.getData();
            parseConfigJson(json);
            LogUtil.log("CmsPullManager: handleFileData-> hash = " + info.getHash());
        }
    }

    /**
     * 刚进来需要启动定时器
     */
    public final void scheduleCheckTask() {
        Intent intent = new Intent();
        intent.setAction("ss_delay_task_action");
        intent.setPackage(mContext.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so
        // scheduling again replaces the existing alarm instead of adding another.
        PendingIntent operation = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            AlarmManager alarmManager = (AlarmManager) (mContext.getSystemService(Context.ALARM_SERVICE));
            // First fires three hours from now, then every 3 * 60 * 60 * 1000 = 10,800,000 ms; RTC
            // does not wake a sleeping device, and any failure is only printed.
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 3 * 60 * 60 * 1000,
                    3 * 60 * 60 * 1000, operation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理网络。存储数据，并通知其他进程数据已变化
     */
    public final void handleNetData(ResponseInfo response) {
        if (response == null) {
            return;
        }
        // Order below: parse into memory, then persist the JSON and its hashes, then broadcast;
        // the broadcast goes out even when json is empty and the first two steps return early.
        String hash = response.getHash();
        String json = response.getData();

        //再解析一遍
        parseConfigJson(json);

        //存储数据
        saveJsonToFile(hash, json);

        //发广播通知其他进程
        notifyOtherProcess();
        LogUtil.log("CmsPullManager: handleNetData-> hash = " + response.getHash());
    }

    /**
     * 解析Json串里的最外层的数据，将有用的数据取出放进configMap
     */
    public final void parseConfigJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            JSONArray jsonArray = new JSONArray(json);
            // An empty array returns before updateConfigMap, so the table loaded earlier stays in
            // place.
            if (jsonArray.length() <= 0) {
                return;
            }

            // Built in a fresh local map, so the live table is only touched inside
            // updateConfigMap's write lock.
            HashMap<String, ConfigInfo> configMap = new HashMap<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                //将我们想要的key数据取出
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                ConfigInfo info = new ConfigInfo();

                // Missing fields become "" or 0, so an entry without status counts as invalid; if
                // res is itself a JSON object, optString returns its text, which getValue can
                // parse. With a duplicate key, the last entry wins.
                String key = jsonObject.optString("key");
                info.setKey(key);
                info.setRes(jsonObject.optString("res"));
                info.setStatus(jsonObject.optInt("status"));
                configMap.put(key, info);
            }
            updateConfigMap(configMap);
        } catch (JSONException e) {
            LogUtil.log("CmsPullManager: jsonToMap-> JSONException = " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 更新params的加载状态
     */
    public void setLoadState(int version) {
        // Passing 1 re-arms loadDataFromNet; -1 blocks it.
        if (mParams != null) {
            mParams.setMinVersion(version);
        }
    }

    /**
     * 更新configMap。需要加写锁
     */
    public void updateConfigMap(HashMap<String, ConfigInfo> configMap) {
        if (valueCache == null || this.configMap == null) {
            return;
        }

        // Waits until no getValue reader holds the lock, so a lookup never sees a half-cleared
        // table.
        lock.writeLock().lock();
        // A null or empty map leaves both the table and the cache unchanged.
        if (configMap != null && configMap.size() > 0) {
            // Cleared together with the table so that lookups cannot return values from the old
            // configuration.
            valueCache.clear();

            //注意一定要new出内存空间，否则就都指向一个地址了
            this.configMap.clear();
            this.configMap.putAll(configMap);
        }
        lock.writeLock().unlock();
    }

    public static CmsPullManager getInstance() {
        // Returns null until init succeeds; the holder class is first initialised on the first
        // access after that, and JVM class initialisation builds the instance exactly once.
        return isInitialized ? InstanceHolder.INSTANCE : null;
    }

    private static class InstanceHolder {
        public static CmsPullManager INSTANCE = new CmsPullManager();
    }
}
