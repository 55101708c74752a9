/*
 * Signed, batchable session HTTP message that posts stroke content for a game to the sketchpad
 * URL. Success shows only in the return code, since no result object is parsed from the reply.
 */
package app.evnovik.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 你画我猜，保存一笔或一笔以上
 */
public class SendContentRequest extends SessionManager.BaseSessionHttpMsg {

  public String vid;
  public String gameId;
  /**
   * Passed through unchanged as the content parameter; this class does not inspect it.
   */
  public String content;

  public SendContentRequest(String vid, String gameId, String content, ResultCallback callback) {
    super(true);
    this.vid = vid;
    this.gameId = gameId;
    this.content = content;
    setCallback(callback);
    setCanBatch(true);
    addSignature();
  }

  @Override
  public String getBaseUrl() {
    return ServerUrls.garticSketchpadUrl();
  }

  @Override
  public String getPostTextParam() {
    HashMap<String, String> json = new HashMap<>();
    json.put("vid", this.vid);
    json.put("game_id", this.gameId);
    json.put("content", this.content);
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
        return 1;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return 2;
  }
}
