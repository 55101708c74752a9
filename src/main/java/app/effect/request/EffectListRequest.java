/*
 * Requests the effect list for a user and anchor, with a needinit flag, as GET parameters. The
 * response's "data.list" array is turned into a map from type string to EffectConfig. That map and
 * "initStatus" are delivered in an EffectListResult, which EffectListManager passes to
 * refreshEffectMap. It uses super(false) where the bag requests use true, and it allows batching.
 */
package app.effect.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.effect.model.EffectConfig;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EffectListRequest extends SessionManager.BaseSessionHttpMsg {

  public String userId;
  public String anchorId;
  public int needInit;

  public EffectListRequest(String uid, String anchorID, int needinit, ResultCallback cb) {
    super(false);

    userId = uid;
    anchorId = anchorID;
    needInit = needinit;
    setCallback(cb);
    setCanBatch(true);
    build();
  }

  @Override
  public String getBaseUrl() {
    return ServerUrls.apiBase() + "/user/effectlist";
  }

  @Override
  public Map<String, String> getGetTextParam() {
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("uid", userId);
    params.put("anchorID", anchorId);
    params.put("needinit", "" + needInit);

    return params;
  }

  /**
   * Entries that are not objects, fail EffectConfig.parse or have type -100 are skipped. A later
   * entry with the same type replaces the earlier one. A null or empty array gives null rather
   * than an empty map.
   */
  public static HashMap<String, EffectConfig> parseEffectList(JSONArray effectArray) {
    if (effectArray == null || effectArray.length() <= 0) {
      return null;
    }

    HashMap<String, EffectConfig> effectMap = new HashMap<String, EffectConfig>();

    JSONObject object = null;
    EffectConfig config = null;
    for (int i = 0; i < effectArray.length(); ++i) {
      object = effectArray.optJSONObject(i);
      if (object == null) {
        continue;
      }

      config = EffectConfig.parse(object);
      if (config == null) {
        continue;
      }

      if (config.getType() == -100) {
        continue;
      }

      effectMap.put("" + config.getType(), config);
    }

    return effectMap;
  }

  @Override
  public int onRawResultContent(String rawResultStr) {
    if (TextUtils.isEmpty(rawResultStr)) {
      return 2;
    }

    JSONObject object = null;
    JSONArray array = null;
    try {
      object = new JSONObject(rawResultStr);
      object = object.optJSONObject("data");
      if (object == null) {
        return 2;
      }
      array = object.optJSONArray("list");

      EffectListResult result = new EffectListResult();
      // A missing or empty "list" still returns 1 with a null effectMap. refreshEffectMap then
      // clears all stored effects.
      result.effectMap = parseEffectList(array);
      // initStatus defaults to 0 when absent, so the stored init flag is not reset.
      result.initStatus = object.optInt("initStatus", 0);

      setResultObject(result);
      return 1;
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return 2;
  }

  @Override
  public String getPostTextParam() {
    return null;
  }

  public static class EffectListResult {
    public Map<String, EffectConfig> effectMap;
    public int initStatus;
  }
}
