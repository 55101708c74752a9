/*
 * Requests the host's currency info for a video as a signed, batchable POST and parses the reply
 * with KCoinInfo.parse. The form is rebuilt on each getPostTextParam() call from the stored host
 * and video ids plus the common parameters. build() is the last constructor step, after the fields
 * and the callback are set.
 */
package com.torrovex.lvvideo.chat.request.param;

import app.chat.common.CommonParams;
import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.money.util.KCoinInfo;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

public class KCoinInfoMessage extends SessionManager.BaseSessionHttpMsg2 {

	public String mVideoId;
	public String mUserId;

	public KCoinInfoMessage(String uid, final String vid, AsyncActionCallback callback) {
		super(false);
		mUserId = uid;
		mVideoId = vid;
		setCallback(callback);
		setCanBatch(true);
		build();
	}

	@Override
	public String getBaseUrl() {
		return ServerAddressUtils.URL_HOST_API() + "/message/getHostCurrency";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}

	@Override
	public String getPostTextParam() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("hostid", mUserId);
		param.put("videoid", mVideoId);
		HashMap<String, String> commonParam = CommonParams.getCommonParams();
		if (null != commonParam) {
			param.putAll(commonParam);
		}
		return SignatureGen.getRequestString(param);
	}

	@Override
	public int onRawResultContent(String body) {
		KCoinInfo resultObject = KCoinInfo.parse(body);
		setResultObject(resultObject);
		// A null result from KCoinInfo.parse gives 2 and anything else gives 1; the result object
		// is set in both cases.
		return resultObject != null ? 1 : 2;
	}

}
