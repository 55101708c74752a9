package cn.zenbedex.android.shell;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import cn.zenbedex.android.shell.inter.FMCallback;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the device-risk SDK's entry (its native helper and profiling server can't be had).
 * Profiling can't reach the server, so it always ends failed; the callback then gets the SDK's
 * local failure box (base64 JSON: platform, SDK state, failure reason, time), on a worker thread.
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
    public static void initWithOptions(final Context context, String env, Map options) {
        if (context == null) return;
        mOptions = options == null ? new HashMap<String, Object>() : new HashMap<String, Object>(options);
        mStartInitTime = System.currentTimeMillis();
        mStatus = STATUS_COLLECTING;
        new Thread(new Runnable() {
            @Override
            public void run() {
                mStatus = STATUS_PROFILING;
                // No profiling server: the profile is never accepted.
                mStatus = STATUS_FAILED;
                FMCallback cb = mfmCallBack;
                if (cb != null) cb.onEvent(failureBox());
            }
        }, "fmagent-profile").start();
    }

    public static String getInitStatus() {
        return mStatus;
    }

    private static String failureBox() {
        try {
            JSONObject box = new JSONObject();
            box.put("os", "Android");
            box.put("osVersion", Build.VERSION.RELEASE);
            box.put("status", mStatus);
            box.put("error", "profile server unreachable");
            box.put("url", customUrl);
            box.put("ts", System.currentTimeMillis());
            return Base64.encodeToString(box.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
