/*
 * Builds the POST request for the world video list. The constructor fixes the page index, the
 * country code and three paging values (current_num, supplement, original_page). getPostTextParam
 * turns these into a form body together with fixed placement ids and the app id.
 * onRawResultContent then stores the reply as a JSONObject result. An empty country code falls
 * back to the signed-in account's own code.
 */
package com.app.user.World.bean;

import android.text.TextUtils;

import com.app.CalvaTraCommonFlavor;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryWorldRankMsg extends SessionManager.BaseSessionHttpMsg {
	private int page;
	private String countryCode;
	private int current_num;
	private int supplement;
	private int original_page;
	/**
	 * Sent as page_size on every request, and the constructor takes no other size.
	 */
	public static final int DEFAULT_PAGE_SIZE = 30;

	public QueryWorldRankMsg(int page, String countryCode, int current_num, int supplement, int original_page, ResultCallback callback) {
		super(true);
		this.page = page;
		// TextUtils.isEmpty treats null and "" alike, so both take the current account's country
		// code.
		if(TextUtils.isEmpty(countryCode)){
			this.countryCode = UserSession.getInstance().getCurrentAccount().countryCode;
		}else{
			this.countryCode = countryCode;
		}
		this.current_num = current_num;
		this.supplement = supplement;
		this.original_page = original_page;
		setCallback(callback);
		addSignature();
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/GlobalMain/getVideoList";
	}

	@Override
	public String getPostTextParam() {
		Map<String, String> params = new HashMap<>();
		params.put("page_size", "" + DEFAULT_PAGE_SIZE);
		params.put("page_index", "" + page);
		params.put("country_code", countryCode);
		// The paging values go out as decimal strings: current_num 45 becomes "45", and a default
		// of 0 is still sent rather than left out.
		params.put("current_num",String.valueOf(current_num));
		params.put("supplement",String.valueOf(supplement));
		params.put("original_page",String.valueOf(original_page));
		params.put("bf_pid", "8");
		params.put("bf_posid", "8011");
		params.put("pid", CalvaTraCommonFlavor.getAppId());
		params.put("posid", "8003");
		return QueryUtil.buildQuery(params);
	}

	@Override
	public int onRawResultContent(String content) {
		// Returns 2 for an empty body and also for text that is not a JSON object. It returns 1
		// only after the parsed object has been set as the result.
		if(TextUtils.isEmpty(content)){
			return 2;
		}
		try {
			setResultObject(new JSONObject(content));
		} catch (JSONException e) {
			e.printStackTrace();
			return 2;
		}

		return 1;
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}
}
