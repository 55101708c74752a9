/*
 * State of one preloaded request: it moves from REQUEST_STATE_IDLE to REQUESTING when sent, and to
 * COMPLETE when PreloadDataHelper.storeResult fills in the result code and response object.
 */
package com.app.homepage.preload;

public class PreloadInfo {

    public static final int REQUEST_STATE_IDLE = 0;
    public static final int REQUEST_STATE_REQUESTING = 1;
    public static final int REQUEST_STATE_COMPLETE = 2;
    
    public int mResultCode = 2;
    public Object mObject;
    public PreloadListener mPreloadListener;
    public int mRequestStatus = REQUEST_STATE_IDLE;
    
    public boolean isRequestComplete() {
        return mRequestStatus == REQUEST_STATE_COMPLETE;
    }
    
    public boolean isRequesting() {
        return mRequestStatus == REQUEST_STATE_REQUESTING;
    }
    
    public void setPreloadListener(PreloadListener l) {
        mPreloadListener = l;
    }
    
}
