/*
 * Requests anchor recommendations with no query or body parameters and turns the JSON reply into a
 * RecommendAnchorsData result plus an int outcome code. A separate static helper reads a raw reply
 * and, when its status is 400, sets the visitor-recommend flag in AppPreferences for the current
 * user.
 */
package app.group.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.context.AppState;
import app.net.callback.ResultCallback;
import app.prefs.AppPreferences;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import com.app.letter.view.BO.RecommendAnchorsData;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnchorRecommendRequest extends SessionManager.BaseSessionHttpMsg {

	public AnchorRecommendRequest(ResultCallback callback) {
		super(false);
		setCallback(callback);
		addSignature();
		build();
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/sns/getAnchorRecommend";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}
	@Override
	public String getPostTextParam() {
		return null;
	}
	
	/**
	 * Does nothing for empty content, unparsable JSON or any status other than 400. A missing
	 * status reads as 0 through optInt, so it is ignored too.
	 */
	public static void handleStatus400(String content) {
		if (TextUtils.isEmpty(content)) return;

		try {
			JSONObject json = new JSONObject(content);
			if (json.optInt("status") != 400) return;

			AppPreferences.initInstance(AppState.getAppContext())
					.setVisitorRecommendIsShow(UserSession.getInstance().getUserId(), true);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public int onRawResultContent(String content) {
		String logContent = "content==================" + content;
		if (TextUtils.isEmpty(content)) {
			return 2;
		}

		try {
			JSONObject json = new JSONObject(content);
			int status = json.optInt("status");
			// Status 404 gives 4. Every other non-200 status, an empty body and a parse error all
			// give 2.
			if (status == 404) {
				return 4;
			}
			if (status != 200) {
				return 2;
			}
			setResultObject(RecommendAnchorsData.fromJson(json.optJSONObject("data")));
			return 1;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return 2;
	}
}
