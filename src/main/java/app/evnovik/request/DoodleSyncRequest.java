package app.evnovik.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import com.app.live.utils.ServerAddressUtils;

import app.evnovik.result.DoodleListInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 你画我猜，从某个位置起拉取画板的笔画（观众同步画板）。On status 200 the result object is the
 * DoodleListInfo parsed from "data".
 */
public class DoodleSyncRequest extends SessionManager.BaseSessionHttpMsg {

  public String vid;
  public String gameId;
  public String syncPosition;

  public DoodleSyncRequest(String vid, String gameId, String syncPosition, ResultCallback callback) {
    super(true);
    this.vid = vid;
    this.gameId = gameId;
    this.syncPosition = syncPosition;
    setCallback(callback);
    setCanBatch(true);
    addSignature();
  }

  @Override
  public String getBaseUrl() {
    return ServerAddressUtils.DRAWING_GAME_SYNC_DOODLE_DATA();
  }

  @Override
  public String getPostTextParam() {
    HashMap<String, String> json = new HashMap<>();
    json.put("vid", this.vid);
    json.put("game_id", this.gameId);
    json.put("doodle_position", this.syncPosition);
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
      JSONObject data = root.optJSONObject("data");
      if (root.optInt("status") == 200 && data != null) {
        setResultObject(DoodleListInfo.parse(data));
        return 1;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return 2;
  }
}
