package com.app.user.account;

import com.app.common.common.AsyncActionCallback;

/**
 * The anchor info query of the profile and live-room cards: AccountActionUtil's profile request
 * (/home/getprofile) for a user, with the video it was opened from and either the source code or
 * the host app's id.
 */
public class AnchorInfoRequest extends AccountActionUtil.QueryProfileAnchorInfoMessage {

    public AnchorInfoRequest(String userId, String videoId, int from, AsyncActionCallback cb) {
        super(userId, videoId, from, cb);
    }

    public AnchorInfoRequest(String userId, String videoId, String appId, AsyncActionCallback cb) {
        super(userId, videoId, 0, cb);
        this.appId = appId;
    }

    public AnchorInfoRequest(String userId, String videoId, AsyncActionCallback cb) {
        super(userId, videoId, 0, cb);
    }
}
