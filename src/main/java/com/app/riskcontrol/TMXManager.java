/*
 * Runs ThreatMetrix device profiling for signed-in users when the PelreTo "tmx" switch is 1, and
 * keeps the resulting session id. init configures the SDK after a HandlerPool delay and, on
 * success, calls buildRiskControlKey, which starts one profile at a time through doProfile. The
 * handle's id is kept at once as a temporary id. When ProfileEndNotifier reports TMX_OK, the final
 * id is saved on the main thread to memory and AppPreferences. getSessionId prefers the saved id,
 * then the stored preference, then the temporary one. The static flags isProfiling and mSdkInit
 * are shared across threads.
 */
package com.app.riskcontrol;

import android.text.TextUtils;

import com.ralviria.recordlib.service.util.LogHelper;
import com.threatmetrix.TrustDefender.TMXConfig;
import com.threatmetrix.TrustDefender.TMXEndNotifier;
import com.threatmetrix.TrustDefender.TMXProfiling;
import com.threatmetrix.TrustDefender.TMXProfilingConnections.TMXProfilingConnections;
import com.threatmetrix.TrustDefender.TMXProfilingHandle;
import com.threatmetrix.TrustDefender.TMXProfilingOptions;
import com.threatmetrix.TrustDefender.TMXStatusCode;

import app.pelreto.PelreTo;
import app.context.AppState;
import app.common.thread.MainThreadExecutor;
import app.live.config.HandlerPool;
import app.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * ThreatMetrix 设备指纹
 */

public class TMXManager {

    public static final String TAG = "TMXManager";
    private static final String TMX_PRG_ID = "YOUR_TMX_ORG_ID";//与TMX_FP_SERVER相对应
    private static final String TMX_FP_SERVER = "online-metrix.example";
    /**
     * Profile timeout in seconds, passed to setProfileTimeout.
     */
    private static final int TMX_TIME_OUT = 10;
    /**
     * Raised before a profile starts and cleared only in ProfileEndNotifier.complete, so
     * overlapping profile requests are ignored.
     */
    private static volatile boolean isProfiling = false;
    /**
     * True only after TMXProfiling.init returns normally; every caught init failure resets it to
     * false.
     */
    private volatile static boolean mSdkInit;

    /**
     * The holder idiom creates INSTANCE when InstanceHolder is first loaded, which the JVM does
     * once and thread-safely on the first getInstance call.
     */
    public static TMXManager getInstance() {
        return TMXManager.InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {

        private static final TMXManager INSTANCE = new TMXManager();

        private InstanceHolder() {
        }
    }

    /**
     * Final id from a completed profile, or one restored from preferences.
     */
    private String mSessionId = "";
    /**
     * Id read from the profile handle as soon as profiling starts, before it completes;
     * getSessionId falls back to it.
     */
    private String mTmpSessionId = "";

    /**
     * Passes any given strings as custom attributes and starts an asynchronous profile whose
     * result arrives in ProfileEndNotifier. It returns an empty string on both paths; the id
     * reaches callers through mTmpSessionId instead.
     */
    private String doProfile(String... agrs) {

        try {

            ArrayList<String> attributes = new ArrayList<String>();

            if (agrs != null && agrs.length > 0) {
                for (String attr : agrs) {
                    attributes.add(attr);
                }
            }
                /*
                All profiling options are set via the TMXProfilingOptions object passed into the profile method.
                The profiling result is communicated back via the supplied TMXEndNotifier callback.
                 */
            TMXProfilingOptions options = new TMXProfilingOptions().setCustomAttributes(attributes);
            TMXProfilingHandle handle = TMXProfiling.getInstance().profile(options, new ProfileEndNotifier());
            mTmpSessionId = handle.getSessionID();
        } catch (NoClassDefFoundError | Exception ex) {
            // The catch also covers NoClassDefFoundError, so a missing SDK class is logged rather
            // than crashing the caller.
            ex.printStackTrace();
            LogHelper.d(TAG, "doProfile : error" + ex.getMessage());
        }
        return "";
    }

    /**
     * 仅在已登录且云控开关打开时启用
     */
    private boolean getCloudConfig() {
        boolean initLogin = AppState.getActions().isAuthorized();

        //云控
        int cloudInt = PelreTo.getInt(2, "tmx", "open", 1);
        // Any value other than exactly 1 turns profiling off.
        boolean cloudControl = 1 == cloudInt;

        return initLogin && cloudControl;
    }

    /**
     * 只初始化，在登录后
     */
    public void init() {
        // Both the login-and-switch check and the not-yet-initialized flag must hold; otherwise
        // init does nothing.
        if (getCloudConfig() && !mSdkInit) {
            //已有sessionId时延迟两秒init
            long delayInit;
            if (!TextUtils.isEmpty(AppState.getActions().getSessionId())) {
                delayInit = 2000;
            } else {
                delayInit = 0;
            }
            HandlerPool.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String error = "";
                    try {
                        // Network calls time out after 20 s and are retried up to 3 times, while
                        // the profile itself times out after TMX_TIME_OUT, which is 10 seconds.
                        TMXProfilingConnections connections = new TMXProfilingConnections()
                                .setConnectionTimeout(20, TimeUnit.SECONDS)
                                .setRetryTimes(3);

                        TMXConfig tmxConfig = new TMXConfig().setOrgId(TMX_PRG_ID)
                                .setFPServer(TMX_FP_SERVER)
                                .setContext(AppState.getAppContext())
                                .setProfilingConnections(connections)
                                .disableOption(32768L)
                                .setProfileTimeout(TMX_TIME_OUT, TimeUnit.SECONDS);

                        // mSdkInit becomes true only if init returns without throwing; each catch
                        // below resets it and keeps the message for the log line.
                        TMXProfiling.getInstance().init(tmxConfig);
                        mSdkInit = true;
                    } catch (IllegalArgumentException iae) {
                        iae.printStackTrace();
                        mSdkInit = false;
                        error = iae.getMessage();
                    } catch (IllegalStateException ise) {
                        ise.printStackTrace();
                        mSdkInit = false;
                        error = ise.getMessage();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mSdkInit = false;
                        error = e.getMessage();
                    }

                    // A successful init immediately starts the first profile, so a session id is
                    // requested right after setup.
                    if (mSdkInit) {
                        buildRiskControlKey();
                    }
                    LogHelper.d(TAG, "mSdkInit================" + mSdkInit + "msg==" + error);
                }
            }, delayInit);

        }

    }

    /**
     * 创建一个sessionID
     */
    public void buildRiskControlKey() {
        // Does nothing when the user is signed out, when the switch is off, or while a profile is
        // already running.
        if (getCloudConfig()) {
            if (!isProfiling) {
                isProfiling = true;
                // The flag is raised before doProfile, so a second call made during profiling is
                // ignored.
                doProfile();
            }
        }
    }

    /**
     * 获取sessionId
     */
    public String getSessionId() {
        // Lookup order is the in-memory id, then the id stored in AppPreferences (cached into
        // mSessionId once found), then the temporary handle id. For example, with nothing stored
        // and a profile just started, the temporary id is returned.
        if (TextUtils.isEmpty(mSessionId)) {
            mSessionId = AppPreferences.initInstance(AppState.getAppContext()).getTmxSessionId();
        }
        if (!TextUtils.isEmpty(mSessionId)) {
            return mSessionId;
        }
        return mTmpSessionId;
    }

    /**
     * Updates both memory and preference storage; the log line prints the previous id because it
     * runs before the assignment.
     */
    public void setSessionId(String sessionId) {
        LogHelper.d("TMXManager", "SetBloodEyeApplication===" + mSessionId);
        mSessionId = sessionId;
        AppPreferences.initInstance(AppState.getAppContext()).setTmxSessionId(sessionId);
    }

    /**
     * Receives the profile result from the SDK; its private constructor means only TMXManager can
     * create it.
     */
    public static class ProfileEndNotifier implements TMXEndNotifier {

        private ProfileEndNotifier() {
        }

        @Override
        public void complete(final TMXProfilingHandle.Result result) {
            // Cleared first, whatever the outcome, so a new profile can start even when the result
            // is null or failed.
            isProfiling = false;
            try {
                if (result != null) {
                    LogHelper.d(TAG, "ProfileEndNotifier : sessionID = " + result.getSessionID()
                            + " ；label = " + result.getStatus().toString());
                }
                // Only a TMX_OK result with a non-empty id is kept; any other status leaves the
                // previous id in place.
                if (result != null && result.getStatus() == TMXStatusCode.TMX_OK) {
                    final String sessionID = result.getSessionID();

                    String label = result.getStatus().toString();
                    String desc = result.getStatus().getDesc();

                    LogHelper.d(TAG, "complete: sessionID = " + sessionID + " ；label = " + label
                            + " ； desc = " + desc);
                    if (!TextUtils.isEmpty(sessionID)) {
                        // The id is saved on the main thread through MainThreadExecutor.
                        MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            getInstance().setSessionId(sessionID);
                        }
                    });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.d(TAG, "ProfileEndNotifierError = " + e.getMessage());
            }
        }
    }
}
