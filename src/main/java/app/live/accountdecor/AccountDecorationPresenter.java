/*
 * Loads profile data for one user id into LiveData holders that the caller supplies.
 * refreshAccountInfo adds live-stream ids from a status fetch to an AccountInfo that is already
 * held. loadPersonalDecoration fetches the profile for the personal-decoration scene and posts
 * either the AccountInfo or an EmptyMenuItem. Both methods answer later through ResultCallback and
 * use postValue, so observers see results after the call returns. userId is read when each request
 * starts, so changing it affects only later calls.
 */
package app.live.accountdecor;

import androidx.lifecycle.MutableLiveData;

import com.app.CalvaTraCommonFlavor;
import com.app.live.uicommon.R;
import com.app.user.account.AccountInfo;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.user.session.LiveApi;
import app.live.accountdecor.model.EmptyMenuItem;
import app.live.status.LiveVideoInfo;
import app.live.statusservice.LiveRequests;

public class AccountDecorationPresenter {
    public String userId;
    public AccountDecorationPresenter(String userId) {
        new MutableLiveData<>();
        this.userId = userId;
    }

    /**
     * Does nothing unless the holder already has a value. The callback reads that value again when
     * it fires, changes the same AccountInfo object in place and reposts it. This happens only on
     * code 1 with a LiveVideoInfo body; any other result leaves the held value untouched.
     */
    public void refreshAccountInfo(final MutableLiveData<AccountInfo> accountLive) {
        if (accountLive != null && accountLive.getValue() != null) {
            LiveRequests.fetchLiveStatus(userId, new ResultCallback() {
                @Override
                public void onResult(int code, Object obj) {
                    if (code == 1 && obj instanceof LiveVideoInfo) {
                        AccountInfo currentInfo = accountLive.getValue();
                        LiveVideoInfo liveVideoInfo = (LiveVideoInfo) obj;
                        currentInfo.setHostVid(liveVideoInfo.hostVid);
                        currentInfo.setVideoId(liveVideoInfo.vid);
                        accountLive.postValue(currentInfo);
                    }
                }
            });
        }

    }

    public void loadPersonalDecoration(final MutableLiveData<AccountInfo> accountLive, final MutableLiveData<EmptyMenuItem> emptyLive) {
        // If either holder is null, the method returns before any request is sent.
        if (accountLive == null || emptyLive == null) {
            return;
        }

        final String currentUserId = userId;
        String sceneId = "personal_page_decoration";
        String deviceId = CalvaTraCommonFlavor.getDeviceId();

        LiveApi.getProfileWithScene(currentUserId, 2, sceneId, deviceId, new ResultCallback() {
            @Override
            public void onResult(int resultOk, Object responseBody) {
                // Success means code 1 with an AccountInfo body. Any other code or body type falls
                // to the final else branch, which posts a fresh EmptyMenuItem.
                if (resultOk == 1 && responseBody instanceof AccountInfo) {
                    AccountInfo info = (AccountInfo) responseBody;
                    // isBlocked is derived from isRelation before any branching, so the
                    // AccountInfo posted further down already carries it.
                    info.isBlocked = AccountInfo.isRoomModeA(info.isRelation);
                    // Any non-zero isShow value ends in an EmptyMenuItem, and the account holder
                    // is not updated.
                    if (info.isShow != 0) {
                        EmptyMenuItem emptyMenuItem = new EmptyMenuItem();
                        switch (info.isShow) {

                            case 1:
                                break;
                            case 2:
                                if (!AccountInfo.isRoomModeA(info.isRelation)) {
                                    String errorDesc = AppState.getApplication().getString(R.string.banned_by_system);
                                }
                                break;
                            default:
                                String errorDesc = AppState.getApplication().getString(R.string.banned_by_system);

                                break;
                        }
                        emptyLive.postValue(emptyMenuItem);
                    } else {
                        // With isShow 0, a blockState of 1 still posts an EmptyMenuItem. For
                        // example, isShow 0 with blockState 0 is the only way to reach
                        // accountLive.postValue(info).
                        if (info.blockState == 1) {
                            EmptyMenuItem emptyMenuItem = new EmptyMenuItem();
                            emptyLive.postValue(emptyMenuItem);
                        } else {
                            accountLive.postValue(info);
                        }
                    }


                } else {
                    EmptyMenuItem emptyMenuItem = new EmptyMenuItem();
                    String errorDesc = AppState.getApplication().getString(R.string.network_unstable);

                    emptyLive.postValue(emptyMenuItem);
                }
            }
        });
    }

}
