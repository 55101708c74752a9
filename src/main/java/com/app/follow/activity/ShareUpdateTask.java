/*
 * Writes a new share count into the shared bean on the UI thread. It refreshes only that item's
 * share counter and publishes the bean through DynamicLiveData and the view model. It returns
 * early when the view model or bean is missing, and logs any exception instead of crashing.
 */
package com.app.follow.activity;

import android.util.Log;

import com.app.follow.impl.livedata.DynamicLiveData;

public class ShareUpdateTask implements Runnable{
    public final ShareResultCallback callback;
    public final Object result;
    public ShareUpdateTask(ShareResultCallback cb, Object o){
        callback = cb;
        result = o;
    }
    @Override
    public void run() {
        // The view model is created in initView, so a response arriving before it exists is
        // dropped.
        if (callback.activity.viewModel == null || callback.bean == null) {
            return;
        }
        try {
            // The response must be an Integer; any other type throws here, is caught below and
            // logged, and the bean keeps its old count.
            callback.bean.setShare_count((Integer) result);
            // The "SHARE_COUNT" payload limits the rebind to the share counter of that one item.
            callback.activity.adapter.notifyItemChanged(callback.position, "SHARE_COUNT");
            DynamicLiveData data = DynamicLiveData.getInstance();
            callback.bean.setShare_count((Integer) result);
            data.setValue(callback.bean);
            callback.activity.viewModel.setLiveData(data);
        } catch (Exception e) {
            Log.e("ShareUpdateTask", "Failed to update share count", e);
        }
    }
}
