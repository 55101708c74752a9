package com.quarenor.system.analytics;

import android.content.Context;

import com.quarenor.model.data.Tracking;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.LogStatsRequest;
import com.quarenor.system.logging.Timber;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The tracker manager
 */
public enum TwooTracker {

    INSTANCE;

    private static int BATCH_SIZE = 20;

    private ArrayList<com.quarenor.model.data.Tracking> mPendingTrackingEvents;
    private Context mContext;

    TwooTracker() {
        mPendingTrackingEvents = new ArrayList<>();
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Tracks an event
     *
     * @param category The action to track
     * @param map A list of parameters
     */
    public void trackEvent(String category, HashMap<String, Object> map) {
        Tracking track = new Tracking(category);
        track.putArgs(map);
        add(track);
    }

    /**
     * Tracks an event
     *
     * @param category The event category
     * @param action The action to track
     * @param label The subaction
     * @param id The value
     */
    public void trackEvent(String category, String action, String label, int id) {
        Tracking track = new Tracking("generic");

        HashMap<String, Object> map = new HashMap<>();
        map.put("type", category);
        map.put("action", action);
        map.put("subaction", label);
        map.put("value", id);
        map.put("timestamp", new Date().getTime() / 1000);

        track.putArgs(map);

        add(track);
    }

    /**
     * Adds the event to the list and sends all the events to the api when the number of pending events is >= BATCH_SIZE
     * @param track The track to add
     */
    private void add(Tracking track) {
        mPendingTrackingEvents.add(track);
        Timber.i(mPendingTrackingEvents.size() + " > Added new event");

        if(mPendingTrackingEvents.size() >= BATCH_SIZE) {
            flush();
        }
    }

    /**
     * Sends all the pending events to the Api
     */
    public void flush() {
        Timber.i("Flushing... " + mPendingTrackingEvents.size());

        if(!mPendingTrackingEvents.isEmpty()) {
            Requestor.send(mContext, new LogStatsRequest((ArrayList<Tracking>) mPendingTrackingEvents.clone()));

            mPendingTrackingEvents.clear();
        }
    }
}
