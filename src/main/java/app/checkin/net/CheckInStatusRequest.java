/*
 * Posts to /NewSign/status and parses the reply into a CheckInInfo holding the user's check-in
 * state. Construction registers the callback, signature and batching. onRawResultContent then
 * returns 1 after storing the parsed info as the result object. It returns 2 for an empty body, a
 * status other than 200, no data object, a null parse or malformed JSON.
 */
package app.checkin.net;

import android.text.TextUtils;

import app.checkin.info.CheckInInfo;
import app.config.FeatureFlags;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInStatusRequest extends SessionManager.BaseSessionHttpMsg {

  public CheckInStatusRequest(ResultCallback callback) {
    super(true);
    setCallback(callback);

    addSignature();

    setCanBatch(true);
  }

  @Override public String getBaseUrl() {
    return ServerUrls.apiBase() + "/NewSign/status";
  }

  @Override public String getPostTextParam() {
    StringBuilder builder = new StringBuilder();
    // The body is null unless the flag is on; then it carries the epoch second, e.g.
    // "testime=1234".
    if (FeatureFlags.testTimeEnabled) {
      try {
        builder.append("testime").append(
            "=" + URLEncoder.encode("" + System.currentTimeMillis() / 1000, "UTF-8"));
        return builder.toString().trim();
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        return "";
      }
    }

    return null;
  }

  @Override public Map<String, String> getGetTextParam() {
    return null;
  }

  @Override public int onRawResultContent(String responseBody) {
    String message = "/NewSign/status onRawResultContent: " + responseBody;

    if (TextUtils.isEmpty(responseBody)) return 2;

    try {
      JSONObject jsonObject = new JSONObject(responseBody);
      int status = jsonObject.optInt("status");
      if (status == 200) {
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null) {
          // A null from CheckInInfo.parse counts as failure, so the callback never gets 1 without
          // an info object.
          CheckInInfo checkInInfo = CheckInInfo.parse(data);
          if (checkInInfo != null) {
            setResultObject(checkInInfo);
            return 1;
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return 2;
  }
}
