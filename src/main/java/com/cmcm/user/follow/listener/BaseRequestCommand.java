/*
 * Base for follow-page request commands that can reuse a preloaded result instead of going to the
 * network. Subclasses call tryPreload at the start of request and stop there when it returns true.
 * The lookup goes through the home page data manager's preload helper, keyed by a section key
 * string.
 */
package com.cmcm.user.follow.listener;

import android.os.Handler;

import com.cmcm.homepage.preload.PreloadInfo;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.user.follow.bean.FollowData;

import app.live.user.follow.listener.PreloadRequestCallback;

public abstract class BaseRequestCommand implements RequestCommand{
    /**
     * Returns true when the preload handles the request. A consumed preload is parsed with this
     * command's own parseResult and delivered on the handler with the preload flag true. A preload
     * that is ready but not consumed gets a PreloadRequestCallback, so its result reaches the
     * listener later. A missing entry, or one in neither state, returns false, and the caller then
     * makes a real request.
     */
    public boolean tryPreload(final boolean isUpdate, String key, final Handler handler, final RequestResultListener listener){
        PreloadInfo preloadInfo = HomePageDataMgr.getInstance().getPreloadHelper().getPreloadInfo(key);
        if(preloadInfo != null){
            if(preloadInfo.isConsumed()){
                if(handler != null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            FollowData questionData = parseResult(isUpdate, preloadInfo.mResultCode, preloadInfo.mObject);
                            if(listener != null){
                                listener.onResult(isUpdate, questionData, true);
                            }
                        }
                    });
                }
                return true;
            }else if(preloadInfo.isReady()){
                preloadInfo.setListener(new PreloadRequestCallback(this, handler, isUpdate, listener));
                return true;
            }
        }
        return false;
    }
}
