/*
 * Fetches one page of stickers, sending page and pageSize as GET parameters. The data object is
 * parsed into a StickerPage of index and image URL pairs plus a hasnext value. onRawResultContent
 * sets the result object on every path that returns, to null on failure.
 */
package app.live.request;

import android.text.TextUtils;

import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.user.session.SessionManager.BaseSessionHttpMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerListRequest extends BaseSessionHttpMsg {
	public int page;
	public int pageSize;

	public StickerListRequest(int page, int pageSize, ResultCallback callback) {
		super(true);
		this.page = page;
		this.pageSize = pageSize;
		setCallback(callback);
		build();
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/video/stickers";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", Integer.toString(page));
		params.put("pageSize", Integer.toString(pageSize));
		return params;
	}

	@Override
	public String getPostTextParam() {
		return null;
	}

	@Override
	public int onRawResultContent(String resultContent) {
		StickerPage sticker;
		int resultCode = 2;

		if (TextUtils.isEmpty(resultContent))
			sticker = null;
		else {
			sticker = null;
			try {
				JSONObject json = new JSONObject(resultContent);
				// getInt and getJSONObject throw when status or data is missing or not
				// convertible, which lands in the catch and yields 2 with a null result.
				if (json.getInt("status") == 200) {
					sticker = parseStickerPage(json.getJSONObject("data"));
					if (sticker != null) {
						resultCode = 1;
					}
				}
			} catch (JSONException e) {
				sticker = null;
			}
		}
		setResultObject(sticker);
		return resultCode;
	}

	/**
	 * Does not return null: a missing list leaves stickers null, non-object entries are skipped,
	 * and a missing hasnext reads as 0.
	 */
	public final StickerPage parseStickerPage(JSONObject dataJson) {
		JSONArray arr = dataJson.optJSONArray("list");
		StickerPage stickerPage = new StickerPage();
		if (arr != null) {
			stickerPage.stickers = new ArrayList<Sticker>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject stickerJson = arr.optJSONObject(i);
				if (stickerJson != null) {
					Sticker sticker = new Sticker();
					sticker.index = stickerJson.optInt("index");
					stickerJson.optString("name");
					sticker.imageUrl = stickerJson.optString("img");

					stickerPage.stickers.add(sticker);
				}
			}
		}
		stickerPage.hasNext = dataJson.optInt("hasnext");
		return stickerPage;
	}

	/**
	 * Sticker and StickerPage are inner (non-static) classes, so each instance holds a reference
	 * to the StickerListRequest that built it.
	 */
	public class Sticker {
		public int index;
		public String imageUrl;
	}

	public class StickerPage {
		public List<Sticker> stickers;
		public int hasNext;
	}
}
