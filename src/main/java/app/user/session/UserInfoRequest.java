/*
 * Fetches one user's profile as a GET and parses the reply into an AccountInfo. Two constructors
 * cover two call paths. One sends a video id and an examine flag; the other sends a scene id and
 * an app id and also turns on reporting. Both allow batching and call build last. When the
 * third-party gold flag is on, a gold value is fetched through a callback that writes it into the
 * parsed account, possibly after the result has been set.
 */
package app.user.session;

import android.text.TextUtils;

import com.app.CalvaTraCommonFlavor;
import com.app.user.account.AccountInfo;
import com.app.user.account.OnGoldNumCallback;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import app.net.callback.ResultCallback;
import app.linkv.NamedBase;
import app.config.ServerUrls;

import de.greenrobot.event.EventBus;
import java.util.HashMap;
import java.util.Map;

public class UserInfoRequest extends SessionManager.BaseSessionHttpMsg {
    public String userId;
    /**
     * The scene-based constructor leaves this empty and examine at 0, but both keys are still
     * sent.
     */
    public String videoId = "";
    public int examine;
    public String sceneId;
    public String appId;

    public UserInfoRequest(String userId, String videoId, int examine, ResultCallback cb) {
        super(true);
        this.userId = userId;
        this.videoId = videoId;
        this.examine = examine;
        setCallback(cb);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/user/getinfo";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("videoid", videoId);
        params.put("examine", examine + "");
        // scene_id and app_id are added only when non-empty, so the video-based constructor, which
        // leaves them null, never sends them.
        if (!TextUtils.isEmpty(sceneId)) {
            params.put("scene_id", sceneId);
        }
        if (!TextUtils.isEmpty(appId)) {
            params.put("app_id", appId);
        }

        return params;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(final String result) {
        final AccountInfo accountInfo = AccountInfo.parseFromJson(result, 2);
        if (LVConfigManager.configEnable.is_third_party_gold_num) {
            KewlLiveLogger.log("getGoldNum:=/user/getinfo" + result);
            KewlLiveLogger.log("getGoldNum:=ThreadName====" + Thread.currentThread().getName());
            CalvaTraCommonFlavor.fetchGoldNum(new OnGoldNumCallback() {
                @Override
                public void onResult(String gold) {
                    accountInfo.gold = gold;
                    KewlLiveLogger.log("getGoldNum:=ainfo.gold" + gold);
                    // Only for a logged-in session, the gold string goes to setNickname and is
                    // posted as a NamedBase event.
                    if (UserSession.getInstance().isLoggedIn()) {
                        UserSession.getInstance().setNickname(gold);
                        EventBus.getDefault().post(new NamedBase(gold));
                    }
                }
            });
        }

        // The result is set even when parsing gave null; the method then returns 2. On success,
        // priority becomes 1, and a current account with an empty country code takes the parsed
        // account's code before returning 1.
        setResultObject(accountInfo);
        if (accountInfo != null) {
            accountInfo.priority = 1;
            AccountInfo current = UserSession.getInstance().getCurrentAccount();
            if (current != null && TextUtils.isEmpty(current.countryCode)){
                current.countryCode = accountInfo.countryCode;
            }
            return 1;
        }
        return 2;
    }

    public UserInfoRequest(String userId, String scene_id, String app_id, ResultCallback cb) {
        super(true);
        this.userId = userId;
        this.sceneId = scene_id;
        this.appId = app_id;
        setCallback(cb);
        setCanBatch(true);
        setSenorsReport(true);
        build();
    }
}
