/*
 * Posts a host id, a video id and an optional programme id, plus device headers, to a URL the
 * caller gives, and returns the raw response text. The fields are set, the callback registered and
 * batching enabled before build() runs.
 */
package app.video.topic;

import com.app.live.utils.CommonsSDK;

import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.chat.common.QueryUtil;

import java.util.HashMap;
import java.util.Map;

public class ProgrammePostRequest extends SessionManager.BaseSessionHttpMsg {
	public String url;
	public String hostId;
	public String videoId;
	public int programmeId;
	
	public ProgrammePostRequest(String url, String hostId, String videoId, int programmeId, ResultCallback callback) {
		super(false);
		this.url = url;
		this.hostId = hostId;
		this.videoId = videoId;
		this.programmeId = programmeId;

		setCallback(callback);
		setCanBatch(true);

		build();
	}
	
	

	/**
	 * Takes hostId and videoId from its arguments but programmeId from the field. programme_id is
	 * sent only when it is above 0, so 0 or a negative id leaves it out.
	 */
	public final String buildPostParams(String hostId, String videoId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("hostid", hostId);
		params.put("vid", videoId);
		if (programmeId > 0) {
			params.put("programme_id", "" + programmeId);
		}
		HashMap<String, String> deviceInfo = CommonsSDK.getDeviceHeaders();
		if (deviceInfo != null) {
			params.putAll(deviceInfo);
		}
		return QueryUtil.buildQuery(params);
	}
	
	@Override
	public String getBaseUrl() {
		return url;
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}

	@Override
	public String getPostTextParam() {
		return buildPostParams(hostId, videoId);
	}

	@Override
	public int onRawResultContent(String rawContent) {
		setResultObject(rawContent);
		return 1;
	}
}
