/*
 * Builds a paged fans list request for one user and hands it to the shared HTTP manager; the
 * caller's ResultCallback receives the response.
 */
package app.fans;

import com.app.common.http.HttpManager;

import app.net.callback.ResultCallback;
import fans.tag.GetMyFansRequest;

public class FansListLoader {
    public static void loadFansList(String uid, int page, int count, ResultCallback callback) {
        GetMyFansRequest getMyFansRequest = new GetMyFansRequest(callback);
        getMyFansRequest.addParam("userid", uid);
        // Page and count go out as decimal strings; for example page 2 and count 20 are sent as
        // "2" and "20".
        getMyFansRequest.addParam("page", page + "");
        getMyFansRequest.addParam("per_page", count + "");
        getMyFansRequest.execute();
        HttpManager.getInstance().send(getMyFansRequest);
    }
}
