/*
 * Collects analytics records keyed by table name, filters them by readiness, sampling and
 * throttling rules, encodes them with InfocDataBuilder, and then either sends them at once through
 * KInfocReporter or caches them for batched upload. One static instance from getInstance holds the
 * files path, common query parameters, control object and reporter that initReporter sets up; if
 * any of these is null, reporting calls return false. Nothing is reported until the static
 * moduleLoaded flag is set by LoadModuleThread, which init starts as a thread and
 * ensureModuleLoaded runs inline. Service-active and activity-start events are throttled through
 * timestamps stored in InfocCommonBase preferences.
 */
package com.app.kinfoc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.FcmUtils;
import com.app.crash.ServiceConfigManager;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.kinfoc.base.InfocCommonBase;
import com.app.kinfoc.base.InfocServerControllerBase;
import android.util.ArrayMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KInfocClient {

    public Context mContext;
    public String filesPath; // absolute path of the files directory
    public String commonParams; // global parameters

    public int productId; // product
    public int batchCount;
    public int retryCount;
    public boolean reportEnabled;
    public KInfocReporter reporter;
    public KInfoControl infocControl;
    public int dataCount;

    /**
     * Lazily created singleton, guarded by classLock in getInstance.
     */
    public static KInfocClient mClient = null;

    /**
     * LoadModuleThread clears this outside test mode; when it is false, non-forced reports are
     * dropped and flushBatch does nothing.
     */
    public static boolean batchEnabled = true;
    /**
     * Serializes the read, increment and write of the persisted batch counter in
     * reportDataInternal.
     */
    public final Object batchLock = new Object();

    /**
     * Changed only through setModuleLoaded; every report path checks it first.
     */
    public static boolean moduleLoaded = false;
    public static final Object classLock = new Object();
    public static String cachedUserId = null;
    public static String cachedChannel = null;
    /**
     * These two drive the backoff in getInstance: attempt n may run once the clock passes
     * lastRefreshTime plus n times 5 seconds, for up to six attempts.
     */
    public static long lastRefreshTime = 0;
    public static int refreshAttempts = 0;

    public static boolean setBatchEnabled(boolean enabled) {
        return batchEnabled = enabled;
    }

    public static void updateModuleLoaded(boolean loaded) {
        setModuleLoaded(loaded);
    }

    public static void setModuleLoaded(boolean loaded) {
        moduleLoaded = loaded;
    }

    /**
     * Joins entries as key=value pairs separated by '&', in the key set's iteration order and
     * without escaping; a null value becomes the text null. For example, {a=1, b=2} gives a=1&b=2.
     * Returns null, not an empty string, for a null or empty map, and initReporter treats that
     * null as a reason to disable reporting.
     */
    public static String buildQueryString(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        Set<String> keys = map.keySet();
        if (keys == null || keys.isEmpty()) {
            return null;
        }

        List<String> ss = new ArrayList(keys.size());
        for (String key : keys) {
            String segment = key + "=" + map.get(key);
            ss.add(segment);
        }
        return TextUtils.join("&", ss);
    }

    public static KInfocClient getInstance() {
        synchronized (classLock) {
            if (mClient == null) {
                mClient = new KInfocClient(InfocCommonBase.getInstance().getApplication());
            }
            // Common parameters are rebuilt only once they exist and while either cached id is
            // still null, with at most six retries. Example: with refreshAttempts at 2, a rebuild
            // needs the clock past lastRefreshTime + 10000 ms; after the sixth attempt no more
            // rebuilds happen.
            if (mClient.commonParams == null) {
                // ignore
            } else if (cachedUserId == null || cachedChannel == null) {
                if (refreshAttempts * 5 * 1000 + lastRefreshTime < System.currentTimeMillis()) {
                    if (refreshAttempts < 6) {
                        refreshAttempts += 1;
                        mClient.commonParams = buildCommonParams(mClient.mContext);
                    }
                }
            }
            return mClient;
        }
    }

    /**
     * Starts a background load unless the module is already loaded. Two quick calls start two
     * threads; loadLock serializes them, and the second returns early if the first succeeded.
     */
    public static void init(boolean forceReload) {
        if (moduleLoaded) {
            return;
        }
        LoadModuleThread thread = new LoadModuleThread(forceReload);
        thread.start();
    }

    /**
     * The context may be null; in that case initReporter is skipped, the fields stay null and
     * every report returns false.
     */
    public KInfocClient(Context ctx) {
        mContext = ctx;
        reportEnabled = true;
        dataCount = 0;
        filesPath = null;
        commonParams = null;
        infocControl = null;
        reporter = null;
        if (mContext != null) {
            initReporter();
        }
    }

    /**
     * Builds the parameter string from InfocCommonBase's extra headers through buildQueryString.
     * When no server controller exists it returns an empty string, not null, so initReporter does
     * not disable reporting in that case.
     */
    public static String buildCommonParams(Context ctx) {
        if (InfocServerControllerBase.getInstance() == null) {
            return "";
        }
        Map<String, String> ss = InfocCommonBase.getInstance().getExtraHeaders();
        StringBuilder sb = new StringBuilder();
        for (Iterator<String> i = ss.keySet().iterator(); i.hasNext();) {
            String key = i.next();
            sb.append(key).append("=").append(ss.get(key));
            if (i.hasNext()) {
                sb.append("&");
            }
        }
        return buildQueryString(ss);
    }

    /**
     * Loads on the calling thread by invoking run directly rather than start, so the caller blocks
     * on loadLock and on loadModule. Afterwards it checks the flag up to six times, 100 ms apart
     * (about 600 ms at most), and an interrupt stops the polling. Because the method is static
     * synchronized, concurrent callers queue on the class monitor.
     */
    public static synchronized boolean ensureModuleLoaded() {
        boolean loaded = isModuleLoaded();
        if (loaded) {
            return loaded;
        }
        Runnable r = new LoadModuleThread(false);
        r.run();

        int maxRetries = 6;
        while ((maxRetries--) > 0) {
            loaded = isModuleLoaded();
            if (loaded) {
                break;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                maxRetries = 0;
            }
        }

        // Creates the singleton, and so runs initReporter, if it does not exist yet.
        if (loaded) {
            getInstance();
        }
        return loaded;
    }

    public static boolean isModuleLoaded() {
        return moduleLoaded;
    }

    /**
     * Sends immediately and bypasses the batch cache; returns false when the client has no
     * context, there is no data, or reportData refuses the record.
     */
    public boolean reportNow(String tableName, String dataString) {
        if (mContext == null) {
            return false;
        }
        if (dataString == null) {
            return false;
        }
        return reportData(tableName, dataString, true);
    }

    /**
     * Decides per table whether it is sampled, with rates in ten-thousandths: 0 drops, 10000 or
     * more keeps, and anything between is compared with random() scaled by 10000. Example: rate
     * 2500 and random() 0.3 give 3000 > 2500, so the table is dropped. The decision is cached in
     * sampleCache and repeated without a new draw unless force is true; an empty name, a missing
     * control object or a missing server controller return false without caching.
     */
    public boolean shouldSample(String tableName, boolean force) {
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }
        if (infocControl == null) {
            return false;
        }

        if (InfocServerControllerBase.getInstance() == null) {
            return false;
        }

        synchronized (sampleLock) {
            if (!force) {
                Boolean b = sampleCache.get(tableName);
                if (b != null) {
                    return b.booleanValue();
                }
            }
            int sampleRate = infocControl.getSampleRate(tableName);
            int rand = 0;
            if (sampleRate == 0) {
                sampleCache.put(tableName, false);
                return false;
            } else if (sampleRate < 10000) {
                rand = (int) (InfocCommonBase.getInstance().random() * 10000);
                if (rand > sampleRate) {
                    sampleCache.put(tableName, false);
                    return false;
                }
            }

            sampleCache.put(tableName, true);
            return true;
        }
    }

    /**
     * Runs the same readiness checks as reportDataInternal and builds the encoded record only to
     * see whether InfocDataBuilder accepts it; nothing is sent or cached.
     */
    public boolean validateData(String tableName, String dataString) {
        if (!moduleLoaded || !reportEnabled) {
            return false;
        }

        if (filesPath == null || commonParams == null || infocControl == null || reporter == null) {
            return false;
        }

        String systemTime = Long.toString(System.currentTimeMillis() / 1000);
        byte[] data = buildInfocData(tableName, dataString, commonParams, productId, filesPath);
        if (data == null) {
            if (KInfocUtil.debugEnabled) {
                android.util.Log.e("INFOC_ERROR", tableName + " " + "BUILD_CHECK_ERROR_DATA" + " " + dataString);
            }
            return false;
        }
        return true;
    }

    /**
     * Routes the record to the cache path of reportData, so it is uploaded later in a batch rather
     * than now.
     */
    public boolean reportCached(String tableName, String dataString) {
        if (mContext == null) {
            return false;
        }
        if (dataString == null) {
            return false;
        }
        return reportData(tableName, dataString, false);
    }

    private static final long SERVICE_ACTIVE_THRESHOLD = 21600000L; // 6 hours in ms
    /**
     * Holds the per-table decisions from shouldSample; read and written only while sampleLock is
     * held.
     */
    public Map<String, Boolean> sampleCache = new ArrayMap<String, Boolean>();
    public final Object sampleLock = new Object();

    /**
     * Returns the milliseconds left in the 6-hour window for the object's class, based on the last
     * time stored under the class's canonical name. When the result is zero or negative it stores
     * the current time and opens a new window, so the caller that sees the window expire is the
     * one that reports. Example: a time stored one hour ago leaves about 5 hours. Anonymous and
     * local classes have no canonical name and make this method throw.
     */
    public final long getCooldownRemaining(Object obj) throws NullPointerException {
        String name = obj.getClass().getCanonicalName();
        if (name == null) {
            throw new NullPointerException("null name.");
        }
        long nextTime = InfocCommonBase.getInstance().getLongPref(name) + SERVICE_ACTIVE_THRESHOLD;
        long now = System.currentTimeMillis();
        long result = nextTime - now;
        if (result <= 0) {
            InfocCommonBase.getInstance().putLong(name, now);
        }
        return result;
    }

    public void setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
        if (reporter != null) {
            reporter.setReportEnabled(enabled);
        }
    }

    /**
     * Reports at most once per 6-hour window per payload class. While the window is open it
     * returns true without sending and passes the remaining milliseconds to the callback. It
     * returns false for missing data, a missing payload, a missing server controller, or a payload
     * class without a canonical name.
     */
    public boolean reportServiceActive(ServiceActiveData data) {
        if (data == null) {
            return false;
        }
        if (data.payload == null) {
            return false;
        }
        if (InfocServerControllerBase.getInstance() == null) {
            return false;
        }
        long remaining = 0;
        boolean obj = true;
        try {
            remaining = getCooldownRemaining(data.payload);
        } catch (NullPointerException e) {
            e.printStackTrace();
            obj = false;
        }
        if (!obj) {
            return obj;
        }
        // still in cooldown.
        if (remaining > 0) {
            if (data.callback != null) {
                data.callback.onResult(remaining);
            }
            return true;
        }

        // The cooldown timestamp is already stored at this point, so even if the send below
        // returns false, the next attempt waits the full 6 hours.
        String tableName = getServiceTableName(data.payload);
        if (tableName == null) {
            return false;
        }

        // The body is the common parameters from InfocCommonBase, not data from the payload; the
        // same map also goes to DualTracerImpl together with two version strings from FcmUtils.
        Map<String, String> ss = InfocCommonBase.getInstance().getCommonParams();
        String dataString = buildQueryString(ss);
        Log.d("kinfoc_trace", dataString);
        DualTracerImpl.reportSensorKewl(tableName, ss, FcmUtils
                .getGmsVersion(ApplicationDelegate.getApplication()),
                FcmUtils.getGpVersion(ApplicationDelegate.getApplication())
        );
        boolean success = reportData(tableName, dataString, true);
        // On success the callback gets the full window length, which is the time until the next
        // report can go out.
        if (success && data.callback != null) {
            data.callback.onResult(SERVICE_ACTIVE_THRESHOLD);
        }
        return success;
    }

    /**
     * Wraps InfocDataBuilder.build so that any exception becomes a null result, which callers
     * treat as invalid data.
     */
    public final byte[] buildInfocData(String tableName, String dataString,
            String commonParams, int productId,
            String filesPath) {
        byte[] res = null;
        try {
            res = InfocDataBuilder.build(tableName, dataString, commonParams, productId, filesPath);
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * Without an activity, the event is reported only if it has a non-empty name. One specific
     * activity class is throttled to once every 6 hours through a timestamp stored under its class
     * name; the first sighting (stored value 0) reports and records the time. Every other named
     * activity class always passes, and a class without a canonical name never does.
     */
    public final boolean shouldReportActivity(Activity activity, String eventName) {
        if (activity == null) {
            if (TextUtils.isEmpty(eventName)) {
                return false;
            }
            return true;
        }
        String name = activity.getClass().getCanonicalName();
        if (name == null) {
            return false;
        }
        if (name.equals("com.ksmobile.launcher.Launcher")) {
            long nextTime = InfocCommonBase.getInstance().getLongPref(name);
            long now = System.currentTimeMillis();
            if (0 == nextTime) {
                InfocCommonBase.getInstance().putLong(name, now);
                return true;
            }

            long minimumInterval = 21600000L; // 6 hours in ms
            // Example: a report at T and a check at T + 5 h give 18000000 < 21600000, so the event
            // is skipped; at T + 6 h it passes and the stored time is updated.
            if (now - nextTime >= minimumInterval) {
                InfocCommonBase.getInstance().putLong(name, now);
                return true;
            }

            return false;
        }

        return true;
    }

    /**
     * Uses the same format and null rules as buildQueryString; each value is rendered through
     * string concatenation, so nested objects appear as their toString.
     */
    public String bundleToString(Bundle bundle) {
        if (bundle == null || bundle.isEmpty()) {
            return null;
        }
        Set<String> keys = bundle.keySet();
        if (keys == null || keys.isEmpty()) {
            return null;
        }

        List<String> ss = new ArrayList(keys.size());
        for (String key : keys) {
            String segment = key + "=" + bundle.get(key);
            ss.add(segment);
        }
        return TextUtils.join("&", ss);
    }

    /**
     * Its run method serves both as a separate thread started from init and as an inline call from
     * ensureModuleLoaded.
     */
    private static class LoadModuleThread extends Thread {

        /**
         * Static, so every loader instance on any thread takes the same lock and only one loads at
         * a time.
         */
        public static final Object loadLock = new Object();
        public boolean forceLoad = false;

        public LoadModuleThread(boolean force) {
            forceLoad = force;

            this.setName("KInfocClient_LoadModuleThread");
        }

        @Override
        public void run() {
            synchronized (loadLock) {
                if (InfocServerControllerBase.getInstance() == null) {
                    return;
                }
                if (KInfocClient.isModuleLoaded()) {
                    return;
                }
                // By the end of these steps, batching is enabled only in test mode.
                KInfocClient.setBatchEnabled(true);
                if (!InfocCommonBase.getInstance().isTestMode()) {
                    KInfocClient.setBatchEnabled(false);
                }
                boolean success = KInfocUtil.loadModule(InfocCommonBase.getInstance().getApplication());
                if (!success) {
                    KInfocClient.updateModuleLoaded(false);
                    return;
                }
                // The module counts as loaded only if both the module load and setDebugEnabled
                // succeed.
                if (InfocCommonBase.getInstance().setDebugEnabled(forceLoad)) {
                    KInfocClient.updateModuleLoaded(true);
                } else {
                    KInfocClient.updateModuleLoaded(false);
                }
            }
            // Runs after loadLock is released, so the flush and any getInstance call it triggers
            // happen outside the loader lock.
            if (KInfocClient.isModuleLoaded() && InfocCommonBase.getInstance().isDataSending()) {
                KInfocClient.getInstance().flush();
            }
        }
    }

    /**
     * Entry point used by the public report methods; no HTTP listener is attached.
     */
    public final boolean reportData(String tableName, String dataString, boolean forceSend) {
        return reportDataInternal(tableName, dataString, forceSend, null);
    }

    /**
     * Order matters: the reporter needs infocControl, and the batch manager needs the productId
     * and batch count read from it. The method is synchronized on the instance so that two callers
     * cannot interleave their field writes.
     */
    public final synchronized void initReporter() {
        try {
            filesPath = InfocCommonBase.getInstance().getFilesDir().getAbsolutePath();
            commonParams = buildCommonParams(mContext);
            infocControl = new KInfoControl(mContext);
            reporter = new KInfocReporter(mContext, infocControl);
            productId = infocControl.getProductID();
            int batchNum = infocControl.getBatchCount();
            reporter.setBatchCount(batchNum);

            KInfocBatchManager.getInstance().init(infocControl, commonParams, productId, batchNum, filesPath);

            // A null parameter string, which comes from an empty header map, leaves the objects
            // created but turns reporting off.
            if (commonParams == null) {
                setReportEnabled(false);
            }
        } catch (Exception e) {
            filesPath = null;
            KInfocBatchManager.getInstance().init(null, null, -1, 0, null);
            commonParams = null;
            infocControl = null;
            reporter = null;
            productId = 0;
            setReportEnabled(false);
        }
    }

    /**
     * Pushes pending data through the reporter; does nothing until initReporter has succeeded.
     */
    public void flush() {
        if (reporter != null) {
            reporter.flush();
        }
    }

    /**
     * Does nothing unless the module is loaded, reporting is on and batching is enabled, and
     * LoadModuleThread enables batching only in test mode. When data sending is on, the batch
     * manager uploads; otherwise InfocCommonBase flushes its cache, and a failure there is only
     * printed.
     */
    public void flushBatch() {
        if (!moduleLoaded || !reportEnabled || !batchEnabled) {
            return;
        }

        if (InfocCommonBase.getInstance().isDataSending()) {
            KInfocBatchManager.getInstance().reportBatch();
        } else {
            try {
                InfocCommonBase.getInstance().flushCache();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On failure the previous parameter string is kept.
     */
    public void refreshCommonParams() {
        try {
            commonParams = buildCommonParams(mContext);
        } catch (Exception e) {}
    }

    /**
     * Every non-null object maps to the same table name.
     */
    public final String getServiceTableName(Object obj) {
        if (obj == null) {
            return null;
        }
        return "kewl_0";
    }

    /**
     * Any non-null activity maps to launcher_active, so reportActivityStart falls back to
     * eventName only when no activity is given.
     */
    public final String getActivityKey(Activity obj) {
        if (obj == null) {
            return null;
        }
        return "launcher_active";
    }

    /**
     * Returns true when shouldReportActivity throttles the event. Returns false when the info, the
     * server controller or a table name is missing, or when reportData fails.
     */
    public boolean reportActivityStart(ActivityReportStartInfo info) {
        if (info == null) {
            return false;
        }
        if (InfocServerControllerBase.getInstance() == null) {
            return false;
        }
        if (!shouldReportActivity(info.activity, info.eventName)) {
            return true;
        }
        String tableName = getActivityKey(info.activity);
        if (tableName == null) {
            tableName = info.eventName;
            if (tableName == null) {
                return false;
            }
        }
        String payload = bundleToString(info.extras);
        boolean success;
        // Extras are not used for this table. The payload is
        // "vga=<windowWidth>x<windowHeight>&dpi=<battery>".
        if ("launcher_active".equals(tableName)) {
            StringBuffer sb = new StringBuffer("");
            String bl = String.valueOf(InfocCommonBase.getInstance().getBatteryLevel());
            // Caps the battery text: a string longer than 20 characters is cut to its first 19,
            // while one of exactly 20 stays whole. Example: 25 characters become 19.
            if (bl.length() > 20) {
                bl = bl.substring(0, 19);
            }
            sb.append("vga=" + InfocCommonBase.getInstance().getWindowWidth() + "x" + InfocCommonBase.getInstance().getWindowHeight())
            .append("&dpi=" + bl);
            String str = sb.toString();
            success = reportData(tableName, str, true);
        } else {
            // Empty or null extras leave the data null, and it is passed to the builder as null.
            String dataString = null;
            if (!TextUtils.isEmpty(payload)) {
                dataString = payload;
            }
            success = reportData(tableName, dataString, true);
        }
        return success;
    }

    /**
     * Returns false only when the client is not ready or encoding fails. Records dropped on
     * purpose still return true: a non-forced record while batching is off, or a record lost to
     * either sampling gate.
     */
    public final boolean reportDataInternal(String tableName, String dataString, boolean forceSend, KHttpResultListener httpListener) {
        if (!moduleLoaded || !reportEnabled) {
            return false;
        }

        if (filesPath == null || commonParams == null || infocControl == null || reporter == null) {
            return false;
        }

        if (!batchEnabled) {
            if (!forceSend) {
                return true;
            }
        }

        if (!shouldSample(tableName, false)) {
            return true;
        }

        // A second gate, drawn on each call, on top of the cached per-table one and on the same
        // 10000-based scale; for example, a probability of 5000 keeps a record when the scaled
        // random value is at most 5000.
        int samplingRate = infocControl.getReportProbability(tableName);
        int rand = 0;
        if (samplingRate == 0) {
            return true;
        } else if (samplingRate < 10000) {
            rand = (int) (InfocCommonBase.getInstance().random() * 10000);
            if (rand > samplingRate) {
                return true;
            }
        }

        if (KInfocUtil.debugEnabled) {
            Log.d("KInfoc", "reportData tableName: " + tableName + " dataString: " + dataString);
        }
        if (InfocCommonBase.getInstance().isDebug()) {
            Log.d("KInfoc", commonParams);
        }
        byte[] data = buildInfocData(tableName, dataString, commonParams, productId, filesPath);
        if (data == null) {
            if (KInfocUtil.debugEnabled) {
                Log.d("KInfoc", "getData return null " + dataString);
            }
            if (!InfocCommonBase.getInstance().isDebug()) {
                File flagFile = new File("/sdcard/__test_infoc__");
                flagFile.exists();
            }
            return false;
        }

        // Forced records go straight to the reporter. Others are saved to the cache under the
        // current files directory, which is read again here rather than taken from filesPath.
        if (forceSend) {
            reporter.sendData(data, tableName, forceSend, httpListener);
        } else {
            if (KInfocUtil.debugEnabled) {
                Log.d("KInfoc", "saveCache tableName: " + tableName + " dataString: " + dataString);
            }
            String newFilesPath = InfocCommonBase.getInstance().getFilesDir().getAbsolutePath();
            reporter.saveCache(commonParams, productId, newFilesPath, data, tableName, false, 0);
            int infocBatchNum = 0;
            boolean flushBatch = false;
            // The batch counter is stored in ServiceConfigManager, and this lock keeps concurrent
            // callers within this client from losing increments. Example: a stored 9 and a limit
            // of 10 give 10, which triggers a flush. The counter is written back whether or not a
            // flush follows.
            synchronized (batchLock) {
                infocBatchNum = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getDataReprotBatchNum() + 1;
                // A flush is triggered by reaching the batch count limit or by batchInterval
                // passing since getStartTime.
                if (infocBatchNum >= KInfocBatchManager.batchNumLimit) {
                    android.util.Log.d("report-log", "infoc: Batch report" + " " + "getInfocBatchNum:" + infocBatchNum);

                    flushBatch = true;
                }
                long delta = System.currentTimeMillis() - InfocCommonBase.getInstance().getStartTime();
                if (delta >= KInfocBatchManager.batchInterval) {
                    flushBatch = true;
                }
                ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setDataReprotBatchNum(infocBatchNum);
            }
            // The flush runs outside batchLock; flushBatch may still return without uploading if
            // batching is off.
            if (flushBatch) {
                flushBatch();
            }
        }

        return true;
    }
}
