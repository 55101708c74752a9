/*
 * Abstract base activity that runs the subclass's setupAlgorithm during onCreate, posts
 * pendingText through postTagInfo on each pause with null sent as an empty string, and on destroy
 * drops every pending callback and message of its PostALGHandler.
 */
package com.cmcm.cmlive.activity.fragment;

import android.os.Bundle;
import android.os.Handler;

import core.kit.client.app.callback.PostALGHandler;

import com.cm.util.PostALGDataUtil;
import com.cmcm.cmlive.activity.BaseActivity;

public abstract class PostALGBaseActivity extends BaseActivity {
    public PostALGDataUtil dataUtil = new PostALGDataUtil();

    public String pendingText = "";

    // ===== Abstract methods
    public abstract void setupAlgorithm();

    public abstract void onDataUtilReady(PostALGDataUtil dataUtil);

    public void savePendingText() {
        if (dataUtil != null) {
            dataUtil.postTagInfo(pendingText != null ? pendingText : "");
        }
    }

    // ============= LIFECYCLES =====================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupAlgorithm();
    }

    @Override
    public void onPause() {
        super.onPause();
        savePendingText();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Field initializers run at construction, so the handler exists before any lifecycle method
     * uses it.
     */
    public Handler handler = new PostALGHandler(this);
}
