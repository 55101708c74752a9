/*
 * Posts a check-in to the API path /NewSign/signin and turns the JSON reply into a CheckInResult.
 * The constructor registers the callback, signature and batching flag. The send layer then reads
 * getBaseUrl and getPostTextParam and passes the raw body to onRawResultContent. That method
 * returns 1 (after setting the result object) or 2, and this code reaches the callback.
 */
package app.checkin.net;

import android.text.TextUtils;

import com.app.user.checkin.presenter.info.CheckInResult;

import app.config.FeatureFlags;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInRequest extends SessionManager.BaseSessionHttpMsg {

  public CheckInRequest(ResultCallback callback) {
    super(true);
    setCallback(callback);

    addSignature();

    setCanBatch(true);
  }

  @Override public String getBaseUrl() {
    return ServerUrls.apiBase() + "/NewSign/signin";
  }

  @Override public String getPostTextParam() {
    StringBuilder builder = new StringBuilder();
    // The body is null when the flag is off; when it is on, the current epoch second is sent, so
    // 1234 seconds gives "testime=1234", and an encoding error gives an empty string.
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
    String message = "/NewSign/signin onRawResultContent: " + responseBody;

    if (TextUtils.isEmpty(responseBody)) return 2;

    try {
      JSONObject jsonObject = new JSONObject(responseBody);
      int status = jsonObject.optInt("status");
      // 1 comes back only when status is 200, data is an object and CheckInResult.fromJson returns
      // non-null; a missing status reads as 0, and malformed JSON falls through to 2.
      if (status == 200) {
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null) {
          CheckInResult result = CheckInResult.fromJson(data);
          if (result != null) {
            setResultObject(result);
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
