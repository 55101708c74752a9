/*
 * Signed, batchable session HTTP message that posts a vid and game id to the disband URL. When the
 * reply has status 200, it keeps a BreakGameResult parsed from the reply's data object as its
 * result object.
 */
package app.evnovik.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.evnovik.result.BreakGameResult;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BreakGameRequest extends SessionManager.BaseSessionHttpMsg {
  public String vid;
  public String gameId;

  public BreakGameRequest(String vid, String gameId, ResultCallback callback) {
    super(true);
    this.vid = vid;
    this.gameId = gameId;
    setCallback(callback);
    setCanBatch(true);
    addSignature();
  }

  @Override
  public String getBaseUrl() {
    return ServerUrls.garticDisbandUrl();
  }

  @Override
  public String getPostTextParam() {
    HashMap<String, String> json = new HashMap<>();
    json.put("vid", this.vid);
    // TextUtils.isEmpty is true for both null and "", so a null gameId is sent as an empty string
    // rather than a null value.
    json.put("game_id", TextUtils.isEmpty(this.gameId) ? "" : gameId);
    return QueryUtil.buildQuery(json);
  }

  @Override
  public Map<String, String> getGetTextParam() {
    return null;
  }

  @Override
  public int onRawResultContent(String result) {
    if (TextUtils.isEmpty(result)) {
      return 2;
    }

    try {
      JSONObject root = new JSONObject(result);
      int status = root.optInt("status");

      if (status == 200) {
        BreakGameResult info = BreakGameResult.parse(root.optJSONObject("data"));
        setResultObject(info);
        return 1;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return 2;
  }

}
