/*
 * Starts the FMAgent SDK to obtain a black-box string and stores it through AppState, but only
 * when the PelreTo "tongdunv2" switch is not 0. Reads go straight to the stored value, not to the
 * SDK. The flag mSdkInit blocks a second start while one is pending. The callback clears that flag
 * and stamps mLastTimeGetBlackBox on the main thread, which throttles restarts to one per ten
 * minutes after the last answer.
 */
package com.app.riskcontrol;

import android.text.TextUtils;

import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.inter.FMCallback;

import app.pelreto.PelreTo;
import app.context.AppState;
import app.common.thread.MainThreadExecutor;

import java.util.HashMap;
import java.util.Map;

public class TDManger {

    private static final String TAG = "TDManger";
    private static final String mUrl = "https://xd.example/android3/profile.json";
    public static final String TD_BLACK_BOX = "zenbedex_black_box";
    private static final int SUCCESS_BLACKBOX_LENGTH = 1024;
    /**
     * 10 * 60 * 1000 = 600000 ms, which is ten minutes.
     */
    private static final long mDiffTime = 10 * 60 * 1000;//获取blackBox的间隔

    private volatile static boolean mSdkInit;
    private volatile static long mLastTimeGetBlackBox;

    public static String getBlackBox() {
        return AppState.getActions().getBlackbox();
    }

    public static void init() {
        if (0 == PelreTo.getInt(2, "tongdunv2", "open", 0)) return;
        // mLastTimeGetBlackBox starts at 0, so the first call passes the time check; a callback at
        // time t followed by a call at t + 5 min is skipped, while a call at t + 10 min proceeds.
        if (System.currentTimeMillis() - mLastTimeGetBlackBox >= mDiffTime && !mSdkInit) {
            mSdkInit = true;
            // Asks the SDK to skip GPS collection.
            Map options = new HashMap<>();
            options.put(FMAgent.OPTION_SKIP_GPS, true);
            FMAgent.initWithCallback2(AppState.getAppContext(), mUrl, options, new FMCallback() {
                @Override
                public void onEvent(String blackbox) {
                    //读取FMCallback的回调参数
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is cleared here, when the SDK answers, rather than after
                            // initWithCallback2 returns, so further starts stay blocked until a
                            // result arrives.
                            mSdkInit = false;
                            mLastTimeGetBlackBox = System.currentTimeMillis();
                            //存储
                            if (!TextUtils.isEmpty(blackbox)
                                    && blackbox.length() <= SUCCESS_BLACKBOX_LENGTH) {
                                // Only non-empty black boxes of at most 1024 characters are
                                // stored; others are dropped but still reset the ten-minute timer
                                // above.
                                AppState.getActions().setBackbox(blackbox, true);
                            }
                        }
                    });
                    String log = "callback_blackbox: " + blackbox;
                }
            });
        }
    }
}
