/*
 * Builds and parses a signed session HTTP request that opens a chest box on a video. The four ids
 * set in the constructor are sent as a URL-encoded POST body to the studio openBox endpoint, with
 * no GET parameters. The reply's "data" object is turned into a BoxResult and stored as the result
 * object. onRawResultContent reports 1 on success and 2 on any failure.
 */
package app.pelmenia;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenBoxRequest extends SessionManager.BaseSessionHttpMsg {
  public String targetUid;
  public String videoUid;
  public String videoId;
  public String boxId;

  public OpenBoxRequest(final String targetuid, String videouid, String videoid, String boxid,
      ResultCallback callback) {
    super(true);

    this.targetUid = targetuid;
    this.videoUid = videouid;
    this.videoId = videoid;
    this.boxId = boxid;

    // The four ids are assigned before signing, callback setup and build, so the request is
    // assembled with the final values.
    addSignature();
    setCallback(callback);
    build();
  }

  @Override
  public String getBaseUrl() {
    return ServerUrls.apiBase() + "/Studio/openBox";
  }

  @Override
  public Map<String, String> getGetTextParam() {
    return null;
  }

  @Override
  public String getPostTextParam() {
    // A null id is put into the map as is, and QueryUtil decides how it is encoded.
    HashMap<String, String> map = new HashMap<>();
    map.put("tuid", targetUid);
    map.put("video_uid", videoUid);
    map.put("videoid", videoId);
    map.put("boxid", boxId);
    return QueryUtil.buildQuery(map);
  }

  // result codes: 1 success, 2 failure
  @Override
  public int onRawResultContent(String content) {
    // Empty or null content fails without attempting a parse.
    if (TextUtils.isEmpty(content)) {
      return 2;
    }

    try {
      JSONObject obj = new JSONObject(content);
      // getJSONObject throws when "data" is missing or is not an object, so that case also lands
      // in the catch and returns 2.
      JSONObject data = obj.getJSONObject("data");
      BoxResult result = parseResult(data);
      if (result != null) {
        setResultObject(result);
      } else {
        return 2;
      }

    } catch (JSONException e) {
      e.printStackTrace();
      return 2;
    }

    return 1;
  }

  public final BoxResult parseResult(JSONObject obj) {
    if (null == obj) {
      return null;
    }

    return parseBoxResult(obj);
  }

  /**
   * optInt and optString never throw: a missing key yields 0 or "", so a sparse reply still
   * produces a BoxResult with those defaults.
   */
  public final BoxResult parseBoxResult(JSONObject obj) {
    BoxResult result = new BoxResult();
    result.canSendGift = obj.optInt("is_can_send_gift");
    obj.optInt("win");
    obj.optInt("phase");
    obj.optInt("task_schedule");
    result.giftId = obj.optString("giftId");
    result.financeType = obj.optInt("finanType");
    result.image = obj.optString("img");
    result.count = obj.optInt("num");
    obj.optString("text");
    result.value = obj.optInt("values");
    result.boxPhase = obj.optInt("box_phase");
    result.status = obj.optInt("status");
    result.remainGold = obj.optInt("remainGold");
    return result;
  }

  public static class BoxResult {
    public int canSendGift;
    public int status;
    public String giftId;
    public int financeType;
    public String image;
    public int count;
    public int value;
    public int boxPhase;
    public int remainGold;

    public int getFinanceType() {
      return financeType;
    }

    public boolean isCanSendGift() {
      // Only the exact value 1 counts, so a missing "is_can_send_gift" key, which parses as 0,
      // means no gift may be sent.
      return (canSendGift == 1);
    }
  }
}
