/*
 * Loads one page of either the visitor list or the share list from the Statistics endpoints,
 * chosen by type, sending the page number and the current user's id as query parameters. Each
 * entry of the data array becomes an AccountInfo with its profile fields and a blocked flag
 * derived from the relation code. The list becomes the result object and 1 is returned. A reply
 * that is not JSON, lacks data, or has any entry missing a required field returns 2 with no result
 * object.
 */
package app.group.request;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import com.app.user.account.AccountInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitorListRequest extends SessionManager.BaseSessionHttpMsg {

    /**
     * type selects the endpoint in getBaseUrl and must be 1 or 2. page is sent exactly as given.
     */
    public int type, page;

    public VisitorListRequest(int type, int page, final ResultCallback callback) {
        super(false);
        this.type = type;
        this.page = page;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        String baseUrl = ServerUrls.apiBase() + "/Statistics/";
        if (type == 1) { // 访客
            baseUrl += "getvisitormsglist";
        } else if (type == 2) { // 分享
            baseUrl += "getsharemsglist";
        } else {
            // Any other type, for example 3, throws IllegalArgumentException when the URL is
            // requested.
            throw new IllegalArgumentException("bad type");
        }
        return baseUrl;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page + "");
        params.put("tuid", UserSession.getInstance().getUserId());
        return params;
    }

    @Override
    public int onRawResultContent(String rawStr) {
        try {
            JSONObject json = new JSONObject(rawStr);
            List<AccountInfo> dataList = new ArrayList<AccountInfo>();
            // getJSONArray throws when data is missing or is not an array, so the reply ends as 2.
            JSONArray dataArray = json.getJSONArray("data");
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject userobj = dataArray.getJSONObject(i);
                    AccountInfo item = new AccountInfo();
                    // getString and getInt are strict: a single entry lacking any of these keys
                    // aborts the whole page with 2 instead of skipping that entry. Note that the
                    // sex key fills gender.
                    item.uid = userobj.getString("uid");
                    item.nickname = userobj.getString("nickname");
                    item.gender = userobj.getString("sex");
                    item.face = userobj.getString("face");
                    item.isVerified = userobj.getInt("is_verified");
                    item.level = userobj.getInt("level");
                    item.followerCount = userobj.getInt("follower_count");
                    // For example, relation 50008 marks the item as blocked, while 0 or 50002
                    // leaves it unblocked.
                    int status = userobj.getInt("relation");
                    if (isRestrictedRelation(status))
                    {
                        item.isBlocked = true;
                    } else
                    {
                        item.isBlocked = false;
                    }
                    dataList.add(item);
                }
            }
            // An empty data array still returns 1 with an empty list.
            setResultObject(dataList);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    /**
     * True only for the relation codes 50001 and 50008. It is static, so it can be called without
     * an instance.
     */
    public static boolean isRestrictedRelation(int relation) {
        return relation == 50001 || relation == 50008;

    }

}
