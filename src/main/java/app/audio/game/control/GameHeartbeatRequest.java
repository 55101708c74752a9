/*
 * Builds a signed POST that sends the vid to the game heartbeat endpoint. The constructor sets an
 * empty result callback, adds the signature, enables reporting and calls build, so each instance
 * is ready once constructed. Replies are ignored and errors are only logged.
 */
package app.audio.game.control;

import com.ralviria.recordlib.service.util.KewlLiveLogger;

import app.user.session.SessionManager;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.config.ServerUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏上传心跳信息
 */

public class GameHeartbeatRequest extends SessionManager.BaseSessionHttpMsg {

    public String vid;

    public GameHeartbeatRequest(String vid) {
        super(true);
        this.vid = vid;
        setCallback(new ResultCallback() {
            @Override
            public void onResult(int i, Object o) {

            }
        });
        addSignature();
        setSenorsReport(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/norvoRia/gameheart";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // Sends no query parameters, so vid travels only in the post body.
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("vid", vid);
        return QueryUtil.buildQuery(queryParams);
    }

    @Override
    public int onRawResultContent(String s) {
        // Every reply counts as handled with 1, whatever its content.
        return 1;
    }

    @Override
    public void onError(Exception e) {
        KewlLiveLogger.log("heart error", e);
    }
}
