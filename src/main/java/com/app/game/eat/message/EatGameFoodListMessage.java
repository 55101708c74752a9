/*
 * Fetches the food list from the LiveGameEat getFoodList endpoint with no query or post
 * parameters. The response becomes a Result of FoodBean entries plus a zip URL and a time length.
 * onRawResultContent returns 1 once that Result is stored; empty text, a non-200 status, a missing
 * data object or any JSON error yields 2.
 */
package com.app.game.eat.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.game.eat.FoodEntity;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EatGameFoodListMessage extends SessionManager.BaseSessionHttpMsg2 {
  
  public EatGameFoodListMessage(AsyncActionCallback callback){
    super(true);
    setCallback(callback);
    build();
  }
  
  @Override
  public String getBaseUrl() {
    return ServerAddressUtils.URL_HOST_API() +  "/LiveGameEat/getFoodList";
  }
  
  @Override
  public Map<String, String> getGetTextParam() {
    return null;
  }
  
  @Override
  public String getPostTextParam() {
    return null;
  }
  
  public static class Result{
    public List<FoodEntity.FoodBean> foods;
    public String zipUrl;
    public int timeLen;
  
    public Result() {
      this.foods = new ArrayList<>();
    }
  }
  
  @Override
  public int onRawResultContent(String rawContent) {
    int result = 2;
    if (TextUtils.isEmpty(rawContent)) {
      return result;
    }
    try {
      JSONObject object = new JSONObject(rawContent);
      if (object.optInt("status") == 200) {
        JSONObject data = object.optJSONObject("data");
        if (data != null) {
          // Unlike the opt calls, getJSONArray throws when food_list is absent or not an array,
          // and so does getJSONObject for a non-object element. The catch then leaves the result
          // at 2 with nothing stored.
          JSONArray foods = data.getJSONArray("food_list");
          Result res = new Result();
          List<FoodEntity.FoodBean> list = new ArrayList<>();
          for (int i = 0; i < foods.length(); i++) {
            FoodEntity.FoodBean bean = new FoodEntity.FoodBean();
            JSONObject object1 = foods.getJSONObject(i);
            bean.id = object1.optString("id");
            bean.name = object1.optString("name");
            bean.score = object1.optString("score");
            // type defaults to 1 when absent; score and show_chance stay as strings.
            bean.type = object1.optInt("type", 1);
            bean.chance = object1.optString("show_chance");
            bean.img = object1.optString("img");
            list.add(bean);
          }
          res.foods.addAll(list);
          // time_len defaults to 0, and a missing zip_url becomes an empty string.
          res.timeLen = data.optInt("time_len", 0);
          res.zipUrl = data.optString("zip_url");
          this.setResultObject(res);
          result = 1;
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }
}
