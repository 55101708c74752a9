/*
 * Fetches recommended anchors to follow with a signed POST. The body carries the user id, an
 * optional campaign id, the last known location, the app id and a fixed posid. From the reply's
 * data object it updates the current account's followingCount and passes registerDay to
 * RecommendState. It then turns anchorList into AnchorFriend entries that become the result
 * object. Entries for the signed-in user, and array elements that are not objects, are left out.
 */
package app.follow.recommend;

import android.location.Location;
import android.text.TextUtils;

import com.app.CalvaTraCommonFlavor;
import com.app.user.account.AccountInfo;
import com.app.user.account.AnchorFriend;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.context.AppState;
import app.location.LocationService;
import app.net.callback.ResultCallback;
import app.recommend.state.RecommendState;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendAnchorRequest extends SessionManager.BaseSessionHttpMsg {
    
    public RecommendAnchorRequest(ResultCallback callback) {
        super(true);
        setCallback(callback);
        addSignature();
        build();
    }
    
    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
    
    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tuid", UserSession.getInstance().getUserId());
        // The campaign is omitted when it is empty or is the literal string "null". For example,
        // "null" sends no adid.
        if (!TextUtils.equals(AppState.getActions().getCampaign(), "null") && !TextUtils.isEmpty(AppState.getActions().getCampaign())) {
            params.put("adid", AppState.getActions().getCampaign());
        }
        Location loc = LocationService.getInstance().getLastLocation();
        // lat and lon are sent only when a last location exists, written as decimal strings
        // through concatenation.
        if (loc != null) {
            String strLatitude = loc.getLatitude() + "";
            String strLongitude = loc.getLongitude() + "";
            params.put("lat", strLatitude);
            params.put("lon", strLongitude);
        }
        params.put("pid", CalvaTraCommonFlavor.getAppId());
        params.put("posid", "8034");
        return QueryUtil.buildQuery(params);
    }
    
    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/follow/hotAnchorRecommendV3";
    }
    
    @Override
    public int onRawResultContent(String result) {
        try {
            JSONObject root = new JSONObject(result);
            JSONObject data = root.optJSONObject("data");
            // A reply without a data object returns 2 without changing the account or
            // RecommendState.
            if (data != null) {
                UserSession.getInstance().getCurrentAccount().followingCount = data.optInt("followNums");
                RecommendState.getInstance().onEvent(data.optInt("registerDay"));
                // The result object can be null here, when anchorList is absent, and the code
                // still returns 1.
                List<Object> anchorList = parseAnchorList(data);
                setResultObject(anchorList);
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }
    
    /**
     * Returns null when there is no anchorList array, but returns an empty list when the array
     * exists and is empty.
     */
    public final List<Object> parseAnchorList(JSONObject root) {
        List<Object> anchorList = new ArrayList<Object>();
        JSONArray anchorJobj = root.optJSONArray("anchorList");
        if (anchorJobj == null) {
            return null;
        }
        for (int ct = 0; ct < anchorJobj.length(); ++ct) {
            AnchorFriend anchor = new AnchorFriend();
            JSONObject obj2 = anchorJobj.optJSONObject(ct);
            // parseAccount gives null for a missing element or for the signed-in user. Such
            // entries are skipped, so the list can be shorter than the array.
            AccountInfo accountInfo = parseAccount(obj2);
            if (null != accountInfo) {
                anchor.accountInfo = accountInfo;
                anchor.extraType = 1;
                //主播标签
                JSONArray tags = obj2.optJSONArray("tags");
                // Empty tag strings are dropped. Without a tags array, anchor.tags keeps its
                // default value.
                if (null != tags) {
                    ArrayList<String> labelList = new ArrayList<String>();
                    for (int i = 0; i < tags.length(); i++) {
                        String lable = tags.optString(i);
                        if (!TextUtils.isEmpty(lable)) {
                            labelList.add(lable);
                        }
                    }
                    anchor.tags = labelList;
                }

                // optString returns an empty string when ctags is absent.
                anchor.extraText = obj2.optString("ctags");
                anchorList.add(anchor);
            }
        }
        return anchorList;
    }
    
    public final AccountInfo parseAccount(JSONObject data) {
        AccountInfo account = null;
        if (null != data) {
            account = new AccountInfo();
            account.uid = data.optString("uid");
            account.nickname = data.optString("nickname");
            account.followerCount = data.optInt("fans");
            account.face = data.optString("face");
            account.isVerified = data.optInt("is_verified");
            // 当前直播状态，0=表示直播中
            account.isLive = data.optInt("live_status") == 0 ? 1 : 0;
            account.setDisplayName(data.optString("c"));
            account.setAliasName(data.optString("d"));
            //等级
            account.level = 0;

            // the signed-in user is not recommended to themselves
            if (TextUtils.equals(UserSession.getInstance().getUserId(), account.uid)) {
                return null;
            }
        }
        return account;
    }
}
