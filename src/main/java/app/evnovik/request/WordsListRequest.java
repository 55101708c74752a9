/*
 * Signed, batchable session HTTP message that posts the chosen language for a game to the
 * submit-language URL. On status 200 it keeps the reply's data parsed as a WordsListInfo carrying
 * the word choices.
 */
package app.evnovik.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.evnovik.result.WordsListInfo;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 你画我猜，获取词汇列表
 */
public class WordsListRequest extends SessionManager.BaseSessionHttpMsg {
  public String vid;
  public String gameId;
  public String language;

  public WordsListRequest(String vid, String gameId, String language, ResultCallback callback) {
    super(true);
    this.vid = vid;
    this.gameId = gameId;
    this.language = language;
    setCallback(callback);
    setCanBatch(true);
    addSignature();
  }

  @Override
  public String getBaseUrl() {
    return ServerUrls.garticSubmitLanguageUrl();
  }

  @Override
  public String getPostTextParam() {
    HashMap<String, String> json = new HashMap<>();
    json.put("vid", this.vid);
    json.put("game_id", this.gameId);
    json.put("language", this.language);
    // The session user's id is sent as examiner at the time the POST text is built.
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
        WordsListInfo info = WordsListInfo.parse(root.optJSONObject("data"));
        setResultObject(info);
        return 1;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return 2;
  }
}
