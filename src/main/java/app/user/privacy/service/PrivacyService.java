/*
 * Wraps the two privacy-setting requests in calls that report through a UserPrivacyCallback. Each
 * method builds its request with an anonymous ResultCallback and hands it to HttpManager to send.
 * When the result arrives, code 1 becomes onLoaded or onUpdated and any other code becomes
 * onFailed.
 */
package app.user.privacy.service;

import com.app.common.http.HttpManager;

import app.net.callback.ResultCallback;
import app.user.privacy.callback.UserPrivacyCallback;
import app.user.privacy.model.UserPrivacyInfo;
import app.user.privacy.request.InvisibleInfoRequest;
import app.user.privacy.request.SetInvisibleStatusRequest;

public class PrivacyService {

    public void loadInvisibleInfo(final UserPrivacyCallback<UserPrivacyInfo> callback){
        InvisibleInfoRequest request = new InvisibleInfoRequest(new ResultCallback() {
            @Override
            public void onResult(int code, Object obj) {
                if (code == 1) {
                    // obj is the UserPrivacyInfo that InvisibleInfoRequest set as its result
                    // before returning 1.
                    callback.onLoaded(code, (UserPrivacyInfo) obj);
                } else {
                    callback.onFailed();
                }
            }
        });

        HttpManager.getInstance().send(request);
    }


    /**
     * code is not sent with the request; only field and status are.
     */
    public void setInvisibleStatus(final int code, final String field, final int status, final UserPrivacyCallback<UserPrivacyInfo> callback) {
        SetInvisibleStatusRequest request = new SetInvisibleStatusRequest(field, status, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object obj) {
                // On success a fresh UserPrivacyInfo with both flags at 0 is passed, so isVisible
                // and isTimeShown read true whatever value was set.
                if (resultCode == 1) {
                    // reports the caller's code, not the request result
                    callback.onUpdated(code, new UserPrivacyInfo());
                } else {
                    callback.onFailed();
                }
            }
        });
        HttpManager.getInstance().send(request);
    }
}
