/*
 * Posts a room id, uid, host id and an int content value, plus device headers, to a URL the caller
 * gives, and returns the raw response text. The fields and the callback are set before build()
 * runs.
 */
package app.video.topic;

import com.app.live.utils.CommonsSDK;

import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.chat.common.QueryUtil;

import java.util.HashMap;
import java.util.Map;

public class RoomChatRequest extends SessionManager.BaseSessionHttpMsg {
	public String url;
	public String roomId;
	public String uid;
	public String hostId;
	public int content;

	public RoomChatRequest(String url, String roomId, String uid, String hostId, int content, ResultCallback callback) {
		super(true);
		this.url = url;
		this.roomId = roomId;
		this.uid = uid;
		this.hostId = hostId;
		this.content = content;

		setCallback(callback);

		build();
	}

	/**
	 * Takes its values as arguments rather than reading the fields, and getPostTextParam supplies
	 * the fields. Device headers are merged last, so a header sharing one of these keys would
	 * replace the argument's value.
	 */
	public final String buildPostParams(String roomId, String uid, String hostId, int content) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("roomid", roomId);
		params.put("uid", uid);
		params.put("hostid", hostId);
		params.put("content", "" + content);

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
		return buildPostParams(roomId, uid, hostId, content);
	}

	@Override
	public int onRawResultContent(String rawContent) {
		setResultObject(rawContent);
		return 1;
	}

}
