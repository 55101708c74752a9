/*
 * Profile request command that loads a user's top contributors from the server's weekly
 * contribution endpoint, routing the response through an AccountRequestCallback built from the
 * caller's handler, listener and cache flag.
 */
package com.cmcm.calvatra.otherperson;

import android.os.Handler;

import app.shared.profile.listener.AccountRequestCallback;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountActionUtil;
import com.torrovex.cmvideo.chat.request.param.RequestTopContributeList;

public class DevoteRequestComment implements ProfileRequestCommand<RequestTopContributeList.Result> {

    public String uid;

    public DevoteRequestComment(String uid) {
        this.uid = uid;
    }

    @Override
    public void requestProfile(boolean useCache, String unused, Handler handler, ProfileRequestListenr<RequestTopContributeList.Result> listener) {
        String url = ServerAddressUtils.getServerBaseUrl() + "/contribution/getTopWeekContribute";
        AccountRequestCallback callback = new AccountRequestCallback(this, handler, listener, useCache);
        AccountActionUtil.getTopContributors(uid, 1, 10, url, callback);
    }

    /**
     * Ignores the success flag and error code and casts the raw result, so an object of another
     * type throws ClassCastException and null passes through.
     */
    public RequestTopContributeList.Result toResult(boolean isSuccess, int errCde, Object result) {
        return (RequestTopContributeList.Result) result;
    }
}
