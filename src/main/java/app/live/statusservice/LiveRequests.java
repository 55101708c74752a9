package app.live.statusservice;

import com.app.common.http.HttpManager;

import app.group.request.FamilyLivingMembersRequest;
import app.live.status.LiveStatusRequest;
import app.live.status.VideoInfoRequest;
import app.net.callback.ResultCallback;

/**
 * Fetch helpers that pass every result, successful or failed, on to the caller.
 */
public class LiveRequests {
    public static void fetchLiveStatus(String userId, ResultCallback callback) {
        LiveStatusRequest liveStatusRequest = new LiveStatusRequest(userId, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object resultObject) {
                // Every result code is passed on, so the caller's callback hears about a failed
                // request.
                callback.onResult(resultCode, resultObject);
            }
        });

        HttpManager.getInstance().send(liveStatusRequest);
    }

    public void fetchVideoInfo(String userId, int mode, ResultCallback callback) {
        VideoInfoRequest videoInfoRequest = new VideoInfoRequest(userId,mode, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object resultObject) {
                // Same as fetchLiveStatus: failures reach the callback.
                callback.onResult(resultCode, resultObject);
            }
        });
        HttpManager.getInstance().send(videoInfoRequest);
    }

    public void fetchStreamInfo(String familyId, int page, int page_size,ResultCallback callback){
        // Unlike the other two, the callback is passed straight through and sees every result
        // code.
        FamilyLivingMembersRequest request = new FamilyLivingMembersRequest(familyId,page,page_size,callback);
        HttpManager.getInstance().send(request);
    }
}
