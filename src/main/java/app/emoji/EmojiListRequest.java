/*
 * Fetches the emoji list and turns each entry into an ApiResult whose code holds the entry's type
 * and whose message holds its img value. onRawResultContent reads the body's data object, passes
 * it to parseEmojiList and stores the result only when parsing succeeds.
 */
package app.emoji;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.live.request.ApiResult;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmojiListRequest extends SessionManager.BaseSessionHttpMsg {
	public static class EmojiListResult {
		public List<ApiResult> emojis;
	}

	public EmojiListRequest(ResultCallback callback) {
		super(true);
		setCallback(callback);
		build();
	}

	/**
	 * A JSONException from any step, including one malformed entry, discards the whole list and
	 * yields null.
	 */
	public final EmojiListResult parseEmojiList(JSONObject data) {
		if (data == null) {
			return null;
		}

		EmojiListResult r = new EmojiListResult();
		try {
			JSONArray list = data.getJSONArray("list");
			if (list == null) {
				return null;
			}

			List<ApiResult> emojis = new ArrayList<>();
			// Entries keep the order of the response array.
			for (int i = 0; i < list.length(); ++i) {
				JSONObject item = list.getJSONObject(i);
				int type = item.getInt("type");
				// read only so that an entry missing these keys fails the parse
				item.getInt("iswebp");
				String img = item.getString("img");
				item.getString("webp");
				item.getString("msg");

				ApiResult emoji = new ApiResult();
				emoji.code = type;
				emoji.message = img;
				emojis.add(emoji);
			}

			r.emojis = emojis;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return r;
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/message/emojilist";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}

	@Override
	public String getPostTextParam() {
		return null;
	}

	@Override
	public int onRawResultContent(String rawContent) {
		if (TextUtils.isEmpty(rawContent)) {
			return 2;
		}
		JSONObject json = null;
		try {
			json = new JSONObject(rawContent);
			JSONObject data = json.getJSONObject("data");
			final EmojiListResult r = parseEmojiList(data);
			if (r != null) {
				setResultObject(r);
				return 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 2;
	}
}
