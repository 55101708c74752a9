/*
 * Asks for the video source of one video id, sent as a GET parameter, and wraps the reply's
 * data.videosource string in a VideoSource result object. Success depends only on the reply having
 * a data object; its status field is not read.
 */
package app.live.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager.BaseSessionHttpMsg;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoSourceRequest extends BaseSessionHttpMsg {
	public String videoId;

	public VideoSourceRequest(String videoId, ResultCallback callback) {
		super(true);
		this.videoId = videoId;
		setCallback(callback);
		build();
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/live/getVsource";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("videoid", videoId);
		return params;
	}

	@Override
	public String getPostTextParam() {
		return null;
	}

	@Override
	public int onRawResultContent(String resultContent) {
		int result = 2;
		if (TextUtils.isEmpty(resultContent)) {
			return result;
		}
		try {
			JSONObject json = new JSONObject(resultContent);
			// getJSONObject throws when data is missing or not an object, so such replies fall to
			// the catch and return 2. A data object without videosource still succeeds, with an
			// empty string.
			JSONObject dataJson = json.getJSONObject("data");
			VideoSource videoSource = parseVideoSource(dataJson);
			if (null != videoSource) {
				setResultObject(videoSource);
				result = 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public final VideoSource parseVideoSource(JSONObject json) {
		if (null == json) {
			return null;
		}
		VideoSource info = new VideoSource();
		info.videoSource = json.optString("videosource");
		return info;
	}

	public static class VideoSource {

		public String videoSource;
	}
}
