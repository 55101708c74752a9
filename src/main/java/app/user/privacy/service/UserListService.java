/*
 * Sends privacy user-list requests and reports their outcome through a UserListCallback.
 * loadUserList fetches one page and picks the first-page or next-page callback by page number.
 * setBlackStatus sends a black-list change for one user. Both methods hand their request to
 * HttpManager and react in the request's ResultCallback.
 */
package app.user.privacy.service;

import com.app.common.http.HttpManager;

import app.net.callback.ResultCallback;
import app.user.privacy.callback.UserListCallback;
import app.user.privacy.model.UserInfo2;
import app.user.privacy.model.UserInfoList;
import app.user.privacy.request.SetInvisibleBlackRequest;
import app.user.privacy.request.UserListRequest;

public class UserListService {

    public void loadUserList(final int page, final String type, final UserListCallback<UserInfoList,UserInfo2> callback) {
        UserListRequest request = new UserListRequest(page, type, new ResultCallback() {
            @Override
            public void onResult(int code, Object obj) {
                // The instanceof check guards the cast, so code 1 with an object of another type
                // is reported as a failure.
                if (code == 1 && obj instanceof UserInfoList) {
                    // Only page 1 counts as the first page, so 0 or a negative page goes to
                    // onNextPage.
                    if (page == 1)
                        callback.onFirstPage(type, (UserInfoList) obj);
                    else
                        callback.onNextPage(type, (UserInfoList) obj);
                } else {
                    callback.onLoadFailed();
                }
            }
        });
        HttpManager.getInstance().send(request);
    }


    /**
     * info2 must be non-null because it is read immediately to build the request.
     */
    public void setBlackStatus(final String uid, final UserInfo2 info2,final UserListCallback<UserInfoList,UserInfo2> callback) {
        // optype comes from info2's invisible flag and the target from info2's uid, while the uid
        // parameter is not sent and is only passed to onSetBlackSuccess.
        SetInvisibleBlackRequest request = new SetInvisibleBlackRequest(info2.getInvisible(), info2.getUid(), new ResultCallback() {
            @Override
            public void onResult(int code, Object obj) {
                if ( code == 1) {
                    callback.onSetBlackSuccess(uid, info2);
                } else {
                    callback.onSetBlackFailed();
                }
            }
        });
        HttpManager.getInstance().send(request);
    }
}
