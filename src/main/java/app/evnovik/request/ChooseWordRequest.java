/*
 * Signed, batchable session HTTP message that posts the chosen word id for a game to the
 * submit-word URL. On a status-200 reply it keeps a ChooseWordResult parsed from the reply's data
 * object as its result.
 */
package app.evnovik.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.evnovik.result.ChooseWordResult;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 你画我猜，选择题目
 */
public class ChooseWordRequest extends SessionManager.BaseSessionHttpMsg {
  public String vid;
  public String gameId;
  public String wordId;

  public ChooseWordRequest(String vid, String gameId, String wordId, ResultCallback callback) {
    super(true);
    this.vid = vid;
    this.gameId = gameId;
    this.wordId = wordId;
    setCallback(callback);
    setCanBatch(true);
    addSignature();
  }

  @Override
  public String getBaseUrl() {
    return ServerUrls.garticSubmitWordUrl();
  }

  @Override
  public String getPostTextParam() {
    HashMap<String, String> json = new HashMap<>();
    json.put("vid", this.vid);
    json.put("game_id", this.gameId);
    json.put("word_id", this.wordId);
    // The examiner is the session user's id, read when the POST text is built rather than when the
    // request is constructed.
    json.put("examiner", UserSession.getInstance().getUserId());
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
        ChooseWordResult info = ChooseWordResult.parse(root.optJSONObject("data"));
        setResultObject(info);
        return 1;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return 2;
  }
}
