/*
 * Sends a game share for a vid, with video URL, image URL and score, to the LiveGameEat gameShare
 * endpoint and reads back a share URL. The post body adds a __sign__ from buildSignature, which
 * signs vid, score and the current user id but not the two URLs. A Result is stored and 1 returned
 * only for status 200 with a data object. Any other outcome, including a JSON error, returns 2.
 */
package com.app.game.eat.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.common.util.MD5Util;
import com.app.live.utils.CommonConflict;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EatGameShareMessage extends SessionManager.BaseSessionHttpMsg2 {
  /**
   * These empty-string defaults are overwritten by the constructor, which assigns all four from
   * its arguments, including any nulls.
   */
  public String mVid = "", mVideoUrl = "", imageUrl = "", mScore = "";
  
  public EatGameShareMessage(String vid, String videoUrl, String img, String score, AsyncActionCallback callback) {
    super(true);
    this.mVid = vid;
    this.mVideoUrl = videoUrl;
    this.imageUrl = img;
    this.mScore = score;
    
    setCallback(callback);
    build();
  }
  
  @Override
  public String getBaseUrl() {
    return ServerAddressUtils.URL_HOST_API() + "/LiveGameEat/gameShare";
  }
  
  @Override
  public Map<String, String> getGetTextParam() {
    return null;
  }
  
  @Override
  public String getPostTextParam() {
    HashMap<String, String> params = new HashMap<>();
    params.put("vid", mVid);
    params.put("video_url", mVideoUrl);
    params.put("image_url", imageUrl);
    params.put("score", mScore);
    // Computed from the constructor's fields and the current user id at the moment this runs.
    params.put("__sign__", buildSignature());
    return SignatureGen.getRequestString(params);
  }
  
  public static class Result {
    public int statusCode;
    public boolean success = false;
    public String shareUrl = "";
  
    @Override
    public String toString() {
      return "statusCode = " + statusCode + " success = " + success + " shareUrl = " + shareUrl;
    }
  }
  
  // MD5 of the sorted "key=value" pairs joined by "&", followed by the signing key
  public final String buildSignature() {

    // The key is chosen by CommonConflict.DEBUG_SERVER_ENV, as in the game-over request.
    String key = CommonConflict.DEBUG_SERVER_ENV ? "DEBUG_SIGN_KEY_PLACEHOLDER" : "RELEASE_SIGN_KEY_PLACEHOLDER";
    TreeMap<String, String> tmpMap = new TreeMap<>();
    //现有参数

    tmpMap.put("vid", mVid);
    tmpMap.put("score", mScore);
    // Sorted order is score, tuid, vid, e.g. "score=120&tuid=42&vid=abc" followed by the key.
    tmpMap.put("tuid", AccountManager.getInst().getCurrentUserId());
    StringBuilder s = new StringBuilder();
    Iterator iterator = tmpMap.keySet().iterator();
    while (iterator.hasNext()) {
      String k = (String) iterator.next();
      s.append(k).append("=").append(tmpMap.get(k));
      if (iterator.hasNext()) {
        s.append("&");
      }
    }
    s.append(key);
    return MD5Util.getMD5String(s.toString());
    
  }
  
  @Override
  public int onRawResultContent(String rawContent) {
    int result = 2;
    if (TextUtils.isEmpty(rawContent)) {
      return result;
    }
    try {
      // The Result is built first, but for a non-200 status, or a 200 without data, it is never
      // passed to setResultObject, and 2 is returned.
      Result res = new Result();
      JSONObject object = new JSONObject(rawContent);
      res.statusCode = object.optInt("status");
      if (res.statusCode == 200) {
        res.success = true;
        JSONObject data = object.optJSONObject("data");
        if (data != null) {
          // share_url defaults to an empty string.
          res.shareUrl = data.optString("share_url", "");
          setResultObject(res);
          result = 1;
        }
      } else {
        res.success = false;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }
}
