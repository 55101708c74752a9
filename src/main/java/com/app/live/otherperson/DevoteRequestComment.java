/*
 * Request command that fetches the weekly top contributors for one user, first page of ten, from
 * the API host. It passes the response to a callback built from this command, the handler, the
 * listener and the refresh flag.
 */
package com.app.live.otherperson;

import android.os.Handler;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountActionUtil;
import com.torrovex.lvvideo.chat.request.param.RequestTopContributeList;

import app.live.otherperson.callback.TopContributeCallback;

/**
 * 查看贡献值榜统计列表数据
 *
 */
public class DevoteRequestComment implements ProfileRequestCommand<RequestTopContributeList.Result> {

    public String uid;

    public DevoteRequestComment(String uid) {
        this.uid = uid;
    }

    @Override
    public void execute(boolean refresh, String extra, Handler handler, ProfileRequestListenr<RequestTopContributeList.Result> profileRequestLisntener) {

        // Page 1 and size 10 are fixed, and extra is ignored.
        AccountActionUtil.getTopContributeUsersNew(uid, 1, 10,
                ServerAddressUtils.URL_HOST_API() + "/contribution/getTopWeekContribute",
                new TopContributeCallback(this, handler, profileRequestLisntener, refresh));
    }

    /**
     * Only casts the raw response; an object of another type throws ClassCastException, and
     * refresh and errorCode are not consulted.
     */
    public RequestTopContributeList.Result parseResult(boolean refresh, int errorCode, Object o) {
        return ((RequestTopContributeList.Result) o);
    }
}
