/*
 * Receives the share-count response after a share completes. It passes the raw response to a
 * ShareUpdateTask run on the activity's UI thread, keeping the bean and adapter position needed
 * for the refresh.
 */
package com.app.follow.activity;

import com.app.follow.bean.DynamicBean;

import app.net.callback.ResultCallback;

public class ShareResultCallback implements ResultCallback {
    public final Viewpager2VideoActivity activity;
    public final DynamicBean bean;
    public final int position;
    public ShareResultCallback(Viewpager2VideoActivity act, DynamicBean dynamicBean, int pos){
        activity = act;
        bean = dynamicBean;
        position = pos;
    }
    @Override
    public void onResult(int code, Object responseData) {
        // The result code is not checked here; every response, failed or not, is forwarded, and
        // ShareUpdateTask decides what to do with it.
        activity.runOnUiThread(new ShareUpdateTask(this, responseData));
    }
}
