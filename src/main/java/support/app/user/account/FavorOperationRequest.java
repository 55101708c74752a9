package support.app.user.account;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.app.user.dialog.FollowCommonManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Follow or unfollow request of FollowCommonManager: the follow endpoints with the target, the
 * entry it came from, its source and live id. Status 200 with no refusal (data.follow_status 0) is
 * success; otherwise the raw body goes back so FollowCommon.processFollowTip can show why.
 */
public class FavorOperationRequest extends SessionManager.BaseSessionHttpMsg2 {
    public final String openId;
    public final boolean following;
    public final int from;
    public final int source;
    public final String videoId;

    public FavorOperationRequest(FollowCommonManager.FollowCommon common, AsyncActionCallback callback) {
        super(true);
        this.openId = common.mUid;
        this.following = common.mFollowed;
        this.from = common.mFrom;
        this.source = common.source;
        this.videoId = common.vid;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + (following ? "/follow/following" : "/follow/unfollowing");
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap<>();
        map.put("open_id", openId);
        map.put("from", String.valueOf(from));
        map.put("source", String.valueOf(source));
        if (!TextUtils.isEmpty(videoId)) {
            map.put("vid", videoId);
        }
        return map;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        setResultObject(content);
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(content);
            JSONObject data = json.optJSONObject("data");
            if (json.optInt("status") == 200 && (data == null || data.optInt("follow_status") == 0)) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
