/*
 * Session HTTP request to the anchor TV status endpoint that turns the JSON reply into a Result.
 * The Result holds the status code and, on status 200, an ApplyBO built from the "data" object.
 * parseResponse returns 1 for status 200 and 2 otherwise.
 */
package com.cmcm.user.anchor.level;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.dotwater.propertydynimic.PropertyObjectFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取审批状态
 * */
public class ApplyStatusMsg extends SessionManager.BaseSessionHttpMsg2 {

  @Override
  public int parseResponse(String response) {
    try {
      Result result = new Result();
      JSONObject rootObj = new JSONObject(response);
      int status = rootObj.optInt("status");
      // The result is set before the status check, so callers get the status code even on failure.
      // Malformed JSON throws earlier, and then no result is set.
      result.setStatusCode(status);
      setResult(result);
      if (status == 200) {
        JSONObject dataObj = rootObj.optJSONObject("data");
        if (dataObj != null) {
          // applyBo stays null when the status is 200 but "data" is missing, yet the call still
          // counts as a success.
          ApplyBO bo = PropertyObjectFactory.create(dataObj, ApplyBO.class);
          result.setApplyBo(bo);
        }
        return 1;
      } else {
        return 2;
      }
    } catch (JSONException e) {
      e.printStackTrace();
      return 2;
    }
  }

  @Override
  public String getBaseUrl() {
    return ServerAddressUtils.getServerBaseUrl() + "/anchor/gettvstatus";
  }

  @Override
  public String getSignParams() {
    return null;
  }

  @Override
  public Map<String, String> getParams() {
    return null;
  }

  public static class Result {
    public ApplyBO applyBo;
    public int statusCode;

    public void setApplyBo(ApplyBO applyBo) {
      this.applyBo = applyBo;
    }

    public void setStatusCode(int statusCode) {
      this.statusCode = statusCode;
    }
  }

  protected ApplyStatusMsg() {
    super(false);
  }
}
