/*
 * Requests the jump material for a special campaign and parses the reply into a CampaignAd that
 * holds only the target URI. The campaign name goes out as a POST form query to the MaterialJump
 * info endpoint. The constructor stores the campaign and callback before calling build(), and
 * onRawResultContent turns the raw reply into a result code and a result object.
 */
package app.live.request;

import android.net.Uri;
import android.text.TextUtils;

import com.ralviria.recordlib.service.util.LogHelper;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager.BaseSessionHttpMsg;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 特殊活动广告。
 */
public class CampaignAdRequest extends BaseSessionHttpMsg {
	public String campaign;

	public CampaignAdRequest(String campaign, ResultCallback callback) {
		super(true);
		this.campaign = campaign;
		setCallback(callback);
		build();
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/MaterialJump/info";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}

	@Override
	public String getPostTextParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("campaign", campaign);
		return QueryUtil.buildQuery(params);
	}

	@Override
	public int onRawResultContent(String content) {
		LogHelper.d("CampaignAdMessage", "onRawResultContent: content = " + content);
		// Starts as 2 and becomes 1 only when status is 200, data is an object and its url is
		// non-empty. An empty body, a parse error or any other reply keeps 2 and sets no result
		// object.
		int result = 2;
		if (TextUtils.isEmpty(content)) {
			return result;
		}

		try {
			CampaignAd campaignAd = null;
			JSONObject json = new JSONObject(content);
			if (json.optInt("status") == 200) {
				JSONObject dataJson = json.optJSONObject("data");
				if (null != dataJson) {
					campaignAd = new CampaignAd();
					String uriString = dataJson.optString("url");
					if (!TextUtils.isEmpty(uriString)) {
						campaignAd.uri = Uri.parse(uriString);
						setResultObject(campaignAd);
						result = 1;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static class CampaignAd {
		public Uri uri;
	}
}
