/*
 * A session HTTP request for a page of nearby videos around a longitude and latitude, filtered by
 * sex. The constructor stores the paging and location values, marks the message as batchable and
 * builds it. getParams sends these values to the /live/nearby address, and parseResponse keeps the
 * reply as a JSONObject result.
 */
package com.cmcm.user;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyVideoMessage extends SessionManager.BaseSessionHttpMsg2 {

	public boolean isRefresh;
	public int pageIndex;
	public int pageSize;

	public double longitude;
	public double latitude;
	public int mSex;

	public NearbyVideoMessage(boolean isRefresh, int pageIndex, int pageSize,double longitude,double latitude, int mSex ,AsyncActionCallback callback) {
		super(true);
		this.isRefresh = isRefresh;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.longitude = longitude;
		this.latitude = latitude;
		this.mSex = mSex;

		setCallback(callback);
		setCanBatch(true);
		build();
	}

	@Override
	public int parseResponse(String resultJson) {
		// An empty body returns 2. Malformed JSON is logged and also returns 2, with no result set.
		if (TextUtils.isEmpty(resultJson)) {
			return 2;
		}
		try {
			setResult(new JSONObject(resultJson));
		} catch (JSONException e) {
			e.printStackTrace();
			return 2;
		}
		return 1;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = new HashMap<>();
		params.put("action", "enter");
		params.put("userid", AccountManager.getInstance().getUid());
		params.put("page_size", "" + pageSize);
		params.put("page", "" + pageIndex);
		// Coordinates become text in Double's default form, so 22.5 becomes "22.5".
		params.put("lon", ""+longitude);
		params.put("lat", ""+latitude);
		params.put("sex", "" + mSex);
		// pid and posid are fixed values; posid here is 8003, while the home page request uses
		// 8001.
		params.put("pid", "8");
		params.put("posid", "8003");
		return params;
	}

	@Override
	public String getBaseUrl() {
		return ServerAddressUtils.getServerBaseUrl() + "/live/nearby";
	}

    /**
     * No signing parameters are supplied for this request.
     */
    @Override
    public String getSignParams() {
        return null;
    }
}
