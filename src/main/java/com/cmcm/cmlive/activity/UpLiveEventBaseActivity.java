/*
 * Keeps a list of registered live-event listeners on an activity and hands each event to every
 * listener in registration order. A listener is added at most once. Each notify method calls the
 * listeners synchronously on the calling thread.
 */
package com.cmcm.cmlive.activity;

import android.os.Bundle;

import com.torrovex.tasksystem.TaskBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: a base class for living activities to support multiple callbacks
 */
public class UpLiveEventBaseActivity extends TaskBaseActivity {
    /**
     * Public and mutable. The notify loops use an enhanced for, so adding or removing a callback
     * from inside a callback can throw ConcurrentModificationException.
     */
    public List<IUpLiveEventCallback> mCallbacks = new ArrayList<>();

    public interface IUpLiveEventCallback {
        void onStatusChanged2(int status);
        void onVideoData(VideoDataInfo data);
        void onLiveStarted();
        void onLiveStopped();
    }

    /**
     * contains compares by equals, so registering the same listener twice still delivers each
     * event only once.
     */
    public void addCallback2(IUpLiveEventCallback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    /**
     * Removes the first equal entry. Because addCallback2 blocks duplicates, that entry is the
     * only one unless mCallbacks was changed directly.
     */
    public void removeCallback2(IUpLiveEventCallback callback) {
        if (mCallbacks.contains(callback)) {
            mCallbacks.remove(callback);
        }
    }

    public void notifyVideoData(VideoDataInfo data) {
        for (IUpLiveEventCallback callback : mCallbacks) {
            callback.onVideoData(data);
        }
    }

    public void notifyStatusChanged(int status) {
        for (IUpLiveEventCallback callback : mCallbacks) {
            callback.onStatusChanged2(status);
        }
    }

    public void notifyLiveStarted() {
        for (IUpLiveEventCallback callback : mCallbacks) {
            callback.onLiveStarted();
        }
    }

    public void notifyLiveStopped() {
        for (IUpLiveEventCallback callback : mCallbacks) {
            callback.onLiveStopped();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
