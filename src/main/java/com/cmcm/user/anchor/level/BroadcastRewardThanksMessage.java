/*
 * Session HTTP request that sends a thanks action for a broadcast, signing the video id and thanks
 * id as "videoid" and "thanks_id". parseResponse returns 1 only for a reply with status 200.
 * Empty, malformed or other replies give 2.
 */
package com.cmcm.user.anchor.level;

import android.text.TextUtils;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送感谢
 */
public class BroadcastRewardThanksMessage extends SessionManager.BaseSessionHttpMsg2 {

  public String mVid;
  public String thanksId;

  @Override
  public int parseResponse(String response) {
    if (TextUtils.isEmpty(response)) {
      return 2;
    }
    try {
      JSONObject rootObj = new JSONObject(response);
      int status = rootObj.optInt("status");
      if (status == 200) {
        return 1;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return 2;
  }

  @Override
  public String getSignParams() {
    // Reads mVid and thanksId when the parameters are built, so both must be assigned before the
    // message is sent.
    HashMap<String, String> bokeh_params = new HashMap<>();
    bokeh_params.put("videoid", mVid);
    bokeh_params.put("thanks_id", thanksId);
    return SignatureGen.buildQuery(bokeh_params);
  }

  @Override
  public String getBaseUrl() {
    return ServerAddressUtils.getServerBaseUrl() + "/Growth/getGrowthThanks";
  }

  @Override
  public Map<String, String> getParams() {
    return null;
  }

  protected BroadcastRewardThanksMessage() {
    super(false);
  }
}
