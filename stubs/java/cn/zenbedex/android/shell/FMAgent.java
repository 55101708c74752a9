package cn.zenbedex.android.shell;

import android.content.Context;

import cn.zenbedex.android.core.DeviceProfileCollector;
import cn.zenbedex.android.shell.inter.FMCallback;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the device-risk SDK's entry (the shell: its native helper isn't had). Starting it
 * runs the SDK's own collector (cn.zenbedex.android.core.DeviceProfileCollector) on a worker
 * thread, as the shell does; the collector hands its black box to the callback.
 */
public final class FMAgent {
    public static final String ENV_PRODUCTION = "product";
    public static final String ENV_SANDBOX = "sandbox";
    public static final String OPTION_SKIP_GPS = "skipGPS";

    public static final String STATUS_UNINIT = "uninit";
    public static final String STATUS_COLLECTING = "collecting";
    public static final String STATUS_PROFILING = "profiling";
    public static final String STATUS_SUCCESSFUL = "successful";
    public static final String STATUS_FAILED = "failed";

    public static volatile String mStatus = STATUS_UNINIT;
    public static volatile FMCallback mfmCallBack;
    public static volatile Map<String, Object> mOptions = new HashMap<>();
    public static volatile long mStartInitTime;
    /** Whether the native helper loaded: never, here. */
    public static volatile boolean nativeok = false;

    private static volatile String customUrl;

    private FMAgent() {
    }

    public static void init(Context context, String url) {
        customUrl = url;
        initWithOptions(context, ENV_PRODUCTION, mOptions);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void initWithCallback2(Context context, String url, Map options, FMCallback callback) {
        mfmCallBack = callback;
        customUrl = url;
        initWithOptions(context, ENV_PRODUCTION, options);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void initWithOptions(final Context context, final String env, Map options) {
        if (context == null) return;
        mOptions = options == null ? new HashMap<String, Object>() : new HashMap<String, Object>(options);
        mStartInitTime = System.currentTimeMillis();
        mStatus = STATUS_COLLECTING;
        new Thread(new Runnable() {
            @Override
            public void run() {
                new DeviceProfileCollector().collectProfile(context, env, null, false, customUrl, null, null,
                        false, false, null, null, Integer.MAX_VALUE, null, null, true, true, 15000);
            }
        }, "fmagent-profile").start();
    }

    public static String getInitStatus() {
        return mStatus;
    }
}
