/*
 * Posts a vid and a numeric type to the emoji cent endpoint as a form query and treats any
 * non-empty response as success without parsing it.
 */
package app.emoji;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

public class EmojiCentRequest extends SessionManager.BaseSessionHttpMsg {
	public String vid;
	public int type;

	public EmojiCentRequest(String vid, int type, ResultCallback callback) {
		super(true);
		this.vid = vid;
		this.type = type;
		setCallback(callback);
		build();
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/message/emojicent";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}

	@Override
	public String getPostTextParam() {
		Map<String, String> kvs = new HashMap<String, String>();
		kvs.put("vid", vid);
		kvs.put("type", type+"");
		return QueryUtil.buildQuery(kvs);
	}

	@Override
	public int onRawResultContent(String rawContent) {
		if (TextUtils.isEmpty(rawContent)) {
			return 2;
		}
		return 1;
	}
}
