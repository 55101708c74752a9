/*
 * Keeps a list of UpLiveEventListener objects and fans four kinds of up-live events out to them in
 * the order they were added.
 */
package com.app.live.activity;

import android.os.Bundle;

import com.torrovex.tasksystem.TaskBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class UpLiveEventBaseActivity extends TaskBaseActivity{
    /**
     * Iterated directly by each dispatch method, so adding or removing a listener from inside a
     * callback throws ConcurrentModificationException.
     */
    public List<UpLiveEventListener> listeners = new ArrayList<>();

    /**
     * Duplicates, judged by equals, are ignored, so a listener is called once per event.
     */
    public void addListener(UpLiveEventListener listener){
        if(!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(UpLiveEventListener listener){
        if(listeners.contains(listener))
            listeners.remove(listener);
    }

    /**
     * Calls onStateChanged2 on each listener with the same state value.
     */
    public void dispatchStateChanged(int state){
        for(UpLiveEventListener listener : listeners){
            listener.onStateChanged2(state);
        }
    }

    public void dispatchVideoInfo(VideoDataInfo info){
        for(UpLiveEventListener listener : listeners){
            listener.onVideoInfo(info);
        }
    }

    public void dispatchRefresh(){
        for(UpLiveEventListener listener : listeners){
            listener.onRefresh();
        }
    }

    public void dispatchReset(){
        for(UpLiveEventListener listener : listeners){
            listener.onReset();
        }
    }

    public interface UpLiveEventListener{
        public abstract void onStateChanged2(int state);

        public abstract void onVideoInfo(VideoDataInfo info);

        public abstract void onRefresh();

        public abstract void onReset();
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
