/*
 * Contract for a follow-page request: start it with a tag and a handler, and turn a raw result
 * into FollowData.
 */
package com.cmcm.user.follow.listener;

import android.os.Handler;

import com.cmcm.user.follow.bean.FollowData;

public interface RequestCommand {

    void request(boolean isUpdate, String tag, Handler handler, RequestResultListener listener);

    FollowData parseResult(boolean isUpdate, int resultCode, Object object);
}
