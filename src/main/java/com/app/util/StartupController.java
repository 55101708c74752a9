/*
 * Times a page's startup from construction to its first layout or focus callback, optionally
 * together with a server request, and sends one sampled record to the sensor tracer. The render
 * callbacks and serverRequestEnd may arrive in either order. When the page waits for its request,
 * whichever of them completes the pair calls report.
 */
package com.app.util;

import app.context.AppState;

import java.util.HashMap;
import java.util.Map;

public class StartupController {
    private static final int ACTIVITY = 1;
    private static final String CLASS_NAME = "class_name";
    private static final String DESCRIPTION = "description";
    private static final int FRAGMENT = 2;
    private static final String PAGE_TYPE = "page_type";
    private static final String RENDER_END_TIME = "render_end_time";
    private static final String RENDER_START_TIME = "render_start_time";
    private static final String RENDER_TIME = "render_time";
    private static final String REPORT_TABLE_NAME = "kewl_page_statistics";
    private static final String REQ_END_TIME = "req_end_time";
    private static final String REQ_START_TIME = "req_start_time";
    private static final String REQ_TIME = "req_time";
    private static final String STRATEGY = "strategy";
    private static final String TOTAL_TIME = "total_time";
    private String className;
    /**
     * Set only when a record is actually sent. Afterwards every callback except serverRequestStart
     * does nothing.
     */
    public volatile boolean completedReported = false;
    private String description;
    private boolean isActivity;
    private long netRequestEndTime = 0;
    private long netRequestStartTime = 0;
    private long startupEndTime = 0;
    private long startupStartTime = System.currentTimeMillis();
    /**
     * Shared by both render callbacks, so only the first of them records the end time.
     */
    private boolean startupReported = false;

    public StartupController(String name, String desc, boolean isActivity) {
        this.className = name;
        this.description = desc;
        this.isActivity = isActivity;
    }

    private void report() {
        // When sampling rejects the call, completedReported stays false, so a later
        // serverRequestEnd can try again after render has ended.
        if (RandomUtil.probabilitySwitch(10, 1000) && !this.completedReported) {
            this.completedReported = true;
            long renderTime = this.startupEndTime - this.startupStartTime;
            // If serverRequestStart was never called, the start is 0 and this value equals the raw
            // end timestamp.
            long reqTime = this.netRequestEndTime - this.netRequestStartTime;
            Map<String, Object> sensorData = new HashMap();
            sensorData.put(CLASS_NAME, this.className);
            // page_type is 1 for an activity and 2 for a fragment.
            sensorData.put(PAGE_TYPE, this.isActivity ? Integer.valueOf(1) : Integer.valueOf(2));
            sensorData.put("description", this.description);
            sensorData.put(STRATEGY, "");
            sensorData.put(RENDER_START_TIME, Long.valueOf(this.startupStartTime));
            sensorData.put(RENDER_END_TIME, Long.valueOf(this.startupEndTime));
            sensorData.put(REQ_START_TIME, Long.valueOf(this.netRequestStartTime));
            sensorData.put(REQ_END_TIME, Long.valueOf(this.netRequestEndTime));
            sensorData.put(RENDER_TIME, Long.valueOf(renderTime));
            sensorData.put(REQ_TIME, Long.valueOf(reqTime));
            // With start 1000, render end 1500 and request end 1800, total_time is 800. A request
            // ending at 1400 gives the render time instead, 500.
            sensorData.put(TOTAL_TIME, Long.valueOf(this.netRequestEndTime > this.startupEndTime ? this.netRequestEndTime - this.startupStartTime : renderTime));
            AppState.getActions().createSensorTracer(REPORT_TABLE_NAME, sensorData);
        }
    }

    public boolean isNetRequestEnd() {
        return this.netRequestEndTime > 0;
    }

    public boolean isRenderEnd() {
        return this.startupEndTime > 0;
    }

    public void onFragmentGlobalLayout(boolean isNeedWaitNetRequest) {
        // When the page waits for its request and the request has not ended, report is left to
        // serverRequestEnd.
        if (!this.completedReported && !this.startupReported) {
            this.startupReported = true;
            this.startupEndTime = System.currentTimeMillis();
            if (!isNeedWaitNetRequest) {
                report();
            } else if (isNeedWaitNetRequest && isNetRequestEnd()) {
                report();
            }
        }
    }

    public void onWindowFocusChanged(boolean isNeedWaitNetRequest) {
        if (!this.completedReported && !this.startupReported) {
            this.startupReported = true;
            this.startupEndTime = System.currentTimeMillis();
            if (!isNeedWaitNetRequest) {
                report();
            } else if (isNeedWaitNetRequest && isNetRequestEnd()) {
                report();
            }
        }
    }

    public void serverRequestEnd() {
        if (!this.completedReported) {
            // Each call before a report overwrites the end time. If render has not ended, only the
            // time is stored.
            this.netRequestEndTime = System.currentTimeMillis();
            if (isRenderEnd()) {
                report();
            }
        }
    }

    public void serverRequestStart() {
        // Not guarded by completedReported, so calling it again restarts the request timing.
        this.netRequestStartTime = System.currentTimeMillis();
    }
}
