/*
 * Posts an arbitrary parameter map plus device headers to a URL the caller gives and returns the
 * raw response text. Callers chain addParam calls and end with buildRequest, which merges the
 * headers, sets the callback and calls build().
 */
package app.video.topic;

import com.app.live.utils.CommonsSDK;

import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.chat.common.QueryUtil;

import java.util.HashMap;
import java.util.Map;

public class SimplePostRequest extends SessionManager.BaseSessionHttpMsg {
	public HashMap<String, String> params = new HashMap<String, String>();
	public ResultCallback callback;
	public String baseUrl;

	public SimplePostRequest(String baseUrl, ResultCallback callback) {
		super(false);
		this.baseUrl = baseUrl;
		this.callback = callback;
	}

	/**
	 * Device headers are added with putAll after any earlier addParam calls, so a header sharing a
	 * name overrides the caller's value.
	 */
	public SimplePostRequest buildRequest() {
		HashMap<String, String> otherMap = CommonsSDK.getDeviceHeaders();
		if (otherMap != null) {
			params.putAll(otherMap);
		}
		setCallback(callback);
		build();

		return this;
	}

	public SimplePostRequest addParam(String name, String value) {
		params.put(name, value);
		return this;
	}

	@Override
	public String getBaseUrl() {
		return baseUrl;
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}

	@Override
	public String getPostTextParam() {
		return QueryUtil.buildQuery(params);
	}

	@Override
	public int onRawResultContent(String rawContent) {
		setResultObject(rawContent);
		return 1;
	}
}
