/*
 * Base activity that owns a PostALGDataUtil and flushes it with postParams whenever the activity
 * pauses. scheduleDataPost drives a main-thread handler whose message calls the subclass's
 * onDataUtilReady with that util. onDestroy clears the handler queue. Subclasses set up their data
 * in initData2, which runs right after super.onCreate.
 */
package com.app.live.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.app.live.activity.BaseActivity;
import com.app.util.PostALGDataUtil;

public abstract class PostALGBaseActivity extends BaseActivity {

    public PostALGDataUtil dataUtil = new PostALGDataUtil();
    public String postParams = "";

    public static PostALGDataUtil dataUtilOf(PostALGBaseActivity instance) {
        return instance.dataUtil;
    }

    public PostALGDataUtil getDataUtil() {
        return dataUtil;
    }

    public void postPendingData() {
        if (null != dataUtil) {
            // A null postParams is sent as an empty string.
            dataUtil.postAllData(postParams != null ? postParams : "");
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. That is
     * the main thread, so onDataUtilReady runs there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1049649:
                    onDataUtilReady(dataUtilOf(PostALGBaseActivity.this));
                    break;
            }
        }
    };

    public void scheduleDataPost(boolean immediate) {

        if (null != handler) {
            // Removing the message first keeps at most one pending. With true, each call restarts
            // a one-second wait; with false, the call only cancels a pending post.
            handler.removeMessages(1049649);
            if (immediate) {
                handler.sendEmptyMessageDelayed(1049649, 1000);
            }
        }
    }

    public abstract void onDataUtilReady(PostALGDataUtil dataUtil);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData2();
    }

    public abstract void initData2();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued message so that onDataUtilReady cannot run after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        postPendingData();
    }
}
