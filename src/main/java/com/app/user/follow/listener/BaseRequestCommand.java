/*
 * Preload-cache shortcut shared by request commands. checkCachedData looks up the preload entry
 * for the current gender parameter and type. If that request is complete, it posts parseResult of
 * the stored code and object to the handler. If the request is still running, it registers a
 * listener that does the same when it finishes. Both cases return true, so the caller skips its
 * own request; no entry, or an idle one, returns false.
 */
package com.app.user.follow.listener;

import android.os.Handler;

import com.app.homepage.preload.PreloadInfo;
import com.app.homepage.presenter.HomePageDataMgr;
import app.live.gender.LiveGenderHelper;
import com.app.user.follow.bean.FollowData;

public abstract class BaseRequestCommand implements RequestCommand {

    /**
     * 检查是否有请求被缓存了
     */
    public boolean checkCachedData(boolean isRefresh, String type, final Handler h, final RequestResultListener l){
        final PreloadInfo info = HomePageDataMgr.getInstance().getPreloadDataHelper(LiveGenderHelper.getLiveGenderSexParameter()).getCachedData(type);
        if (info != null) {
            if (info.isRequestComplete()) {
                if (h != null) {
                    h.post(()->{
                        FollowData result = parseResult(isRefresh, info.mResultCode, info.mObject);
                        if (l != null) {
                            l.onResult(isRefresh, result, true);
                        }
                    });
                }
                return true;
            }else if(info.isRequesting()) {
                info.setPreloadListener(info1 -> {
                    if (info1 != null && h != null) {
                        h.post(()-> {
                            FollowData result = parseResult(isRefresh, info1.mResultCode, info1.mObject);
                            if (l != null) {
                                l.onResult(isRefresh, result, true);
                            }
                        });
                    }
                });
                return true;
            }
        }

        return false;
    }
}
