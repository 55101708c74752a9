/*
 * Builds a POST request for a page of video actions, sends it to the VideoActivity/getActionList
 * endpoint and parses the JSON reply into an ActionListResult. The form body carries page,
 * pageSize, type and title, and no query parameters are used. onRawResultContent hands the parsed
 * object to setResultObject and returns 1 on success or 2 otherwise. ActionItem can also present
 * its title as a hashtag.
 */
package app.video;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionListRequest extends SessionManager.BaseSessionHttpMsg {
	public String type;
	public String title;
	public int pageSize;
	public int page;

	/**
	 * The four fields and the callback are all assigned before build() is called.
	 */
	public ActionListRequest(int page, int pageSize, String type, String title, ResultCallback callback) {
		super(true);
		this.page = page;
		this.pageSize = pageSize;
		this.type = type;
		this.title = title;
		setCallback(callback);
		build();
	}

	@Override
	public Map<String, String> getGetTextParam() {
		// Returning null sends no query parameters, so all values travel in the POST body below.
		return null;
	}

	@Override
	public String getPostTextParam() {
		StringBuilder sb = new StringBuilder();
		try {
			// The "" + prefix turns a null type or title into the text "null" before encoding. For
			// example, page 2, pageSize 20, type "a" and title "b" give
			// "page=2&pageSize=20&type=a&title=b".
			sb.append("page=" + URLEncoder.encode("" + page, "UTF-8"))
					.append("&pageSize=" + URLEncoder.encode("" + pageSize, "UTF-8"))
					.append("&type=" + URLEncoder.encode("" + type, "UTF-8"))
					.append("&title=" + URLEncoder.encode("" + title, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// If UTF-8 is unsupported, the body is sent empty rather than half-built.
			return "";
		}
		return sb.toString().trim();
	}

	@Override
	public int onRawResultContent(String str) {
		// 2 is the failure code and stays unless status is 200 and a result is parsed. A
		// JSONException, such as a missing status or a non-object data, is swallowed and leaves 2.
		int result = 2;
		ActionListResult object = null;
		if (!TextUtils.isEmpty(str)) {
			try {
				JSONObject jsonObject = new JSONObject(str);
				int status = jsonObject.getInt("status");
				if (status == 200) {
					JSONObject data = jsonObject.getJSONObject("data");
					// parseActionList never returns null, so any status-200 reply that has a data
					// object yields 1.
					if ((object = parseActionList(data)) != null) {
						result = 1;
					}
				}
			} catch (JSONException e) {
			}
		}
		// This runs on every path, with null whenever the reply was empty, malformed or not status
		// 200.
		setResultObject(object);
		return result;
	}

	public final ActionListResult parseActionList(JSONObject data) {
		// items stays null when "list" is absent. Entries that are not objects are skipped,
		// missing title or num become "", and a missing hasnext becomes 0.
		JSONArray arr = data.optJSONArray("list");
		ActionListResult actionList = new ActionListResult();
		if (arr != null) {
				actionList.items = new ArrayList<>();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject item = arr.optJSONObject(i);
					if (item != null) {
							ActionItem actionItem = new ActionItem();
							actionItem.title = item.optString("title");
							actionItem.num = item.optString("num");
							actionList.items.add(actionItem);
					}
				}
		}
		actionList.hasNext = data.optInt("hasnext");
		return actionList;
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/VideoActivity/getActionList";
	}

	public class ActionListResult{
			public int hasNext;
			public List<ActionItem> items;
	}

	public class ActionItem{
			public String title;
			public String num;

			/**
			 * Examples: "dance" gives "#dance", "#dance" is returned unchanged, and null or ""
			 * gives "".
			 */
			public String getHashtagTitle(){
					if (TextUtils.isEmpty(title)) {
							return "";
					}
					if (title.startsWith("#")) {
							return title;
					}
					return "#"+title;
			}
	}
}
