/*
 * Process-wide entry point that builds friend-list and self-footprint requests and hands them to
 * the shared HttpManager. Results come back through the ResultCallback given to each method.
 */
package app.live.accountdecor;

import android.text.TextUtils;

import com.app.common.http.HttpManager;

import app.net.callback.ResultCallback;
import app.user.session.UserSession;
import app.live.accountdecor.request.FriendListRequest;
import app.live.accountdecor.request.SelfFootprintRequest;

public class SocialRequestManager {
	
	public static SocialRequestManager instance;
	
	/**
	 * Creates the single instance lazily. The second null check runs inside the class lock, so
	 * concurrent first calls still create only one instance.
	 */
	public static SocialRequestManager getInstance() {
		if (instance == null) {
			synchronized (SocialRequestManager.class) {
				if (instance == null) {
					instance = new SocialRequestManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 请求 自己的足迹列表
	 * @param callback
	 */
	public void requestSelfFootprint(ResultCallback callback, int page, int pageSize) {
		HttpManager
				.getInstance()
				.send(new SelfFootprintRequest(callback, page, pageSize));
	}

	/**
	 * 请求好友列表
	 *
	 * @param callback
	 */
	public void requestFriendList(ResultCallback callback, int page, int pageSize, String accessToken) {
		// A null or empty token is replaced by the session user id, so access_token then equals
		// the tuid parameter that FriendListRequest sends.
		String aToken = TextUtils.isEmpty(accessToken) ? UserSession.getInstance().getUserId() : accessToken;

		HttpManager
				.getInstance()
				.send(new FriendListRequest(aToken, callback, page, pageSize));
	}

	
}
