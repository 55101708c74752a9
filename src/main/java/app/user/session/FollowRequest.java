/*
 * Sends a follow or unfollow call for one user as a GET, choosing the endpoint from following,
 * then updates local state. The constructor copies its fields from a FollowHelper.FollowRequest,
 * turns on reporting and signing, and calls build last. onRawResultContent does not parse the
 * body. It posts a UserItem on EventBus, flags the home page for a forced refresh, and notifies
 * the app's follow-change listener with openId and following.
 */
package app.user.session;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.app.CalvaTraCommonFlavor;
import com.app.homepage.presenter.HomePageDataMgr;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.mmkv.MmkvStore;
import app.config.ServerUrls;
import app.prefs.PrefsCommitter;
import app.user.follow.FollowHelper;
import app.recommend.model.UserItem;

import de.greenrobot.event.EventBus;
import java.util.HashMap;
import java.util.Map;

/**
 * 关注/取关接口
 */
public class FollowRequest extends SessionManager.BaseSessionHttpMsg {
    /**
     * true targets /follow/following and false targets /follow/unfollowing. It also becomes the
     * verified flag of the UserItem posted when the callback is not a FollowResultCallback.
     */
    public boolean following;
    public String openId;
    public int from;
    public int type = 0;
    public String videoId;
    public int source;

    /**
     * FollowHelper.FollowRequest names are remapped: timeout goes out as "from", extra as "vid" and scene as
     * "source". build() runs last, after every field is set.
     */
    public FollowRequest(FollowHelper.FollowRequest request, ResultCallback callback) {
        super(true);
        this.following = request.follow;
        this.openId = request.userId;
        this.from = request.timeout;
        this.type = request.type;
        this.videoId = request.extra;
        this.source = request.scene;
        setCallback(callback);
        setSenorsReport(true);
        addSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        if (this.following) {
            return ServerUrls.apiBase() + "/follow/following";
        }
        return ServerUrls.apiBase() + "/follow/unfollowing";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap<>();
        map.put("open_id", openId);
        map.put("from", String.valueOf(from));
        // The type field goes out under the key msg.
        map.put("msg", "" + type);
        if (!TextUtils.isEmpty(videoId)) {
            map.put("vid", videoId);
        }
        map.put("source", "" + source);
        // Only source 6 adds the fixed posid and the app id as pid.
        if (source == 6) {
            map.put("posid", "8031");
            map.put("pid", CalvaTraCommonFlavor.getAppId());
        }
        return map;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String result) {
        // The result object is the callback's own UserItem, not anything read from the reply. A
        // plain ResultCallback takes the else branch, which builds a minimal UserItem from openId
        // and following.
        if (mCb instanceof FollowResultCallback) {
            UserItem userItem = ((FollowResultCallback) mCb).result;
            setResultObject(userItem);
            // 更新到手机的消息配置信息
            if (!userItem.verified && !TextUtils.isEmpty(userItem.uid)) {
                MmkvStore psp = MmkvStore.open(AppState.getApplication(), "notifi_mamager_sp_name" + UserSession.getInstance().getUserId());
                String temp = psp.getString("notifi_blacklist", "");
                if (!TextUtils.isEmpty(temp)) {
                    String[] sts = temp.split(",");
                    // The list is rewritten with a comma after each kept entry, so "a,b,c" with
                    // uid b becomes "a,c,". split drops trailing empty strings, so that trailing
                    // comma adds no empty entry on the next pass. A list whose first entry is
                    // empty, such as ",a", is left unchanged.
                    if (sts != null && sts.length > 0 && !TextUtils.isEmpty(sts[0])) {
                        StringBuilder builder = new StringBuilder();
                        for (String c : sts) {
                            if (!c.equals(userItem.uid)) {
                                builder.append(c + ",");
                            }
                        }
                        SharedPreferences.Editor sp = psp.edit();
                        sp.putString("notifi_blacklist", builder.toString());
                        PrefsCommitter.commit(sp);
                    }
                }
            }
            EventBus.getDefault().post(userItem);
            HomePageDataMgr.getInstance().setForceRefresh(true);
        } else {
            UserItem userItem = new UserItem();
            userItem.uid = openId;
            userItem.verified = following;
            EventBus.getDefault().post(userItem);
            HomePageDataMgr.getInstance().setForceRefresh(true);
        }
        // Runs in both branches and uses this request's openId and following, not the callback's
        // UserItem.
        AppState.getActions().notifyOnFollowChange(openId, following);
        return 1;
    }
}
