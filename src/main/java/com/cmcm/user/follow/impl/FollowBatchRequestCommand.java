/*
 * Fetches the follow page's combined batch response and wraps it in a FollowData of type "11".
 * request first tries a preloaded result and otherwise sends a FollowBatchMessage tagged with the
 * caller's session key. The reply is parsed on the given handler's thread and passed to the
 * listener with the preload flag false.
 */
package com.cmcm.user.follow.impl;

import android.os.Handler;

import com.cm.common.http.HttpManager;
import com.cmcm.user.account.SessionManager;
import com.cmcm.user.follow.bean.FollowData;
import com.cmcm.user.follow.listener.BaseRequestCommand;
import com.cmcm.user.follow.listener.RequestResultListener;
import com.cmcm.user.follow.message.FollowBatchMessage;

public class FollowBatchRequestCommand extends BaseRequestCommand {

    @Override
    public void request(final boolean isUpdate, String key, final Handler handler, final RequestResultListener listener) {
        // A preloaded entry under key "8" ends the request here, so no network message is sent.
        if(tryPreload(isUpdate, "8", handler, listener)){
            return;
        }

        SessionManager.BaseSessionHttpMsg2 msg = new FollowBatchMessage((resultCode, object) -> {
            // The result is only parsed and delivered when a handler exists; with a null handler
            // the response is dropped.
            if(handler != null){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FollowData questionData = parseResult(isUpdate, resultCode, object);
                        if(listener != null){
                            listener.onResult(isUpdate, questionData, false);
                        }
                    }
                });
            }
        });
        msg.setTag(key);
        HttpManager.getInstance().sendRequest(msg);
    }

    @Override
    public FollowData parseResult(boolean isUpdate, int resultCode, Object object) {
        FollowData followData = new FollowData();
        // Type "11" is the key that FollowDataManager.parseBatchResult removes from its data map
        // to find this raw batch result.
        followData.type = "11";
        // Success requires both code 1 and a non-null object; anything else becomes resultCode 0
        // with no payload.
        if(resultCode == 1 && object != null){
            followData.resultCode = 1;
            followData.payload = object;
        }else{
            followData.resultCode = 0;
        }
        return followData;
    }
}
