/*
 * Posts a request for recommended accounts to follow and builds an AnchorFriendBundle from the
 * reply. The body carries the user id, an optional friend id, a page index, the app id and a fixed
 * posid. On a status 200 reply with a data object, each object in recommendList becomes an
 * AnchorFriend via AnchorFriend.fromJson, and the rid string becomes the bundle's label. Any other
 * outcome gives 2.
 */
package app.live.request2;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.recommend.friend.model.AnchorFriendBundle;
import app.user.session.SessionManager;

import com.app.CalvaTraCommonFlavor;
import com.app.user.account.AnchorFriend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFollowRequest extends SessionManager.BaseSessionHttpMsg
{
    public int pageIndex;
    public String userId;
    public String friendUid;

    public RecommendFollowRequest(String userId, String friendUid, int pageIndex, ResultCallback callback)
    {
        super(false);
        this.pageIndex = pageIndex;
        this.userId = userId;
        this.friendUid = friendUid;
        this.setCallback(callback);
    }

    @Override
    public String getBaseUrl()
    {
        return ServerUrls.apiBase() + "/follow/getRecommendFollowList";
    }

    @Override
    public Map<String, String> getGetTextParam()
    {
        return null;
    }

    @Override
    public String getPostTextParam()
    {
        HashMap map = new HashMap();
        map.put("uid", userId);
        // fuid is sent only when non-empty and different from uid; e.g. userId "u1" with friendUid
        // "u1" or "" sends no fuid, while "u2" sends fuid=u2. TextUtils.equals treats two nulls as
        // equal.
        if (!TextUtils.isEmpty(friendUid) && !TextUtils.equals(userId, friendUid))
        {
            map.put("fuid", friendUid);
        }
        map.put("page_index", pageIndex + "");
        map.put("pid", CalvaTraCommonFlavor.getAppId());
        map.put("posid", "8031");
        return QueryUtil.buildQuery(map);
    }

    @Override
    public int onRawResultContent(String content)
    {
        if (TextUtils.isEmpty(content))
        {
            return 2;
        }

        try
        {
            JSONObject object = new JSONObject(content);
            // A non-200 status or a missing data object falls through to return 2 without a
            // result.
            if (object.optInt("status") == 200)
            {
                JSONObject data = object.optJSONObject("data");
                if (data != null)
                {
                    AnchorFriendBundle bundle = new AnchorFriendBundle();
                    List<AnchorFriend> items = new ArrayList<>();
                    JSONArray array = data.optJSONArray("recommendList");
                    // optString gives an empty string when rid is absent, so the label is then
                    // empty.
                    String rid = data.optString("rid");
                    // An absent or empty recommendList still succeeds with an empty list;
                    // non-object entries are skipped because optJSONObject returns null for them.
                    if (null != array && array.length() > 0)
                    {
                        for (int i = 0; i < array.length(); i++)
                        {
                            JSONObject obj = array.optJSONObject(i);
                            if (null != obj)
                            {
                                items.add(AnchorFriend.fromJson(obj));
                            }
                        }
                    }
                    bundle.setLabel(rid);
                    bundle.setAnchorFriends(items);
                    setResultObject(bundle);
                    return 1;
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return 2;
    }
}
