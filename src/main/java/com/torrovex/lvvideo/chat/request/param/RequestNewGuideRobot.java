/*
 * Sends a signed POST with a video id and a numeric type to the new-anchor guide endpoint and
 * returns the body unparsed. Unlike most messages here, it adds no common parameters.
 */
package com.torrovex.lvvideo.chat.request.param;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

public class RequestNewGuideRobot extends SessionManager.BaseSessionHttpMsg2 {

	public String vid;
	public int type;

	public RequestNewGuideRobot(String vid, int type, AsyncActionCallback callback) {
		super(false);
		this.vid = vid;
		this.type = type;
		setCallback(callback);
		build();
	}

	@Override
	public String getBaseUrl() {
		return ServerAddressUtils.URL_HOST_API() + "/live/newAnchorGuide";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}

	@Override
	public String getPostTextParam() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("vid", vid);
		param.put("type", "" + type);
		return SignatureGen.getRequestString(param);
	}

	@Override
	public int onRawResultContent(String body) {
		// A null body leaves the result object unset, yet 1 is returned in every case.
		if (null != body) {
			setResultObject(body);
		}
		return 1;
	}

}
