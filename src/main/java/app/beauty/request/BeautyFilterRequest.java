/*
 * Requests the beauty filter configuration from the anchor endpoint under the API base, as a GET
 * with no query parameters and no POST body. The constructor stores the callback and calls
 * build(), so each instance is ready once created. The reply's "data" array becomes a list of
 * FilterItem objects, wrapped in FilterListResult and set as the result object.
 */
package app.beauty.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.filter.model.FilterItem;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeautyFilterRequest extends SessionManager.BaseSessionHttpMsg {

	public static class FilterListResult {
		public ArrayList<FilterItem> filters;
	}

	public BeautyFilterRequest(ResultCallback callback) {
		super(true);
		setCallback(callback);
		build();
	}
	
	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/anchor/beautyFilterConfig";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return new HashMap<String, String>();
	}

	@Override
	public String getPostTextParam() {
		return null;
	}

	@Override
	public int onRawResultContent(String content) {
		if (TextUtils.isEmpty(content)) {
			// An empty body returns 2 and sets no result object; every other path, including a
			// JSON parse failure, returns 1.
			return 2;
		}
		
		try {
			JSONObject jsonResult = new JSONObject(content);
			JSONArray jsonArray = jsonResult.optJSONArray("data");
			FilterListResult msg = new FilterListResult();
			msg.filters = parseFilters(jsonArray);
			// A missing or empty "data" array gives null here, so no result object is set even
			// though 1 is returned.
			if (msg.filters != null) {
				setResultObject(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return 1;
	}

	public final ArrayList<FilterItem> parseFilters(JSONArray array) {
		// Returns null rather than an empty list, which is the signal onRawResultContent checks.
		if (array == null || array.length() <= 0) {
			return null;
		}
		
		ArrayList<FilterItem> result = new ArrayList<>();
		result.clear();
		for (int i = 0; i < array.length(); i++){
			JSONObject filterJSON = array.optJSONObject(i);
			FilterItem filter = new FilterItem();
			// Missing keys fall back to "" for strings and 0 for ints.
			String name = filterJSON.optString("imageName");
			int count = filterJSON.optInt("anchor_level");
			String label = filterJSON.optString("filterName");
			String zipPath = filterJSON.optString("filterZip");
			String zipName = filterJSON.optString("filterZipName"); 
			int filterId = filterJSON.optInt("filterID");
			filter.setName(name);
			filter.setCount(count);
			filter.setLabel(label);
			filter.setZipPath(zipPath);
			filter.setZipName(zipName);
			filter.setFilterId(filterId);
			// Every parsed item starts with position -1.
			filter.setPosition(-1);
			result.add(filter);
		}
		return result;
	}
}
