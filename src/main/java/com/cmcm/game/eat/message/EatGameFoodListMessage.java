/*
 * Fetches the food catalogue for the eating game, along with a round length and a zip URL. Nothing
 * is sent, since getSignParams and getParams both return null, and the constructor calls build()
 * right after registering the callback. parseResponse expects status 200 and a data object holding
 * a food_list array. It stores a Result and returns 1 only in that case, and returns 2 otherwise.
 */
package com.cmcm.game.eat.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.game.eat.FoodEntity;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EatGameFoodListMessage extends SessionManager.BaseSessionHttpMsg2 {

    public EatGameFoodListMessage(AsyncActionCallback callback) {
        super(true);
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/LiveGameEat/getFoodList";
    }

    @Override
    public int parseResponse(String res) {
        if (TextUtils.isEmpty(res))
            return 2;

        int errCode = 2;

        try {
            JSONObject resObj = new JSONObject(res);
            int status = resObj.optInt("status");
            if (status == 200) {
                JSONObject dataObj = resObj.optJSONObject("data");
                if (null != dataObj) {
                    JSONArray listArray = dataObj.optJSONArray("food_list");
                    Result result = new Result();
                    List<FoodEntity.FoodBean> beanList = new ArrayList<>();
                    // Each food_list element becomes one FoodBean, with id, name, score and
                    // show_chance kept as strings.
                    for (int i = 0; i < listArray.length(); i++) {
                        FoodEntity.FoodBean bean = new FoodEntity.FoodBean();
                        JSONObject foodJson = listArray.optJSONObject(i);
                        bean.id = foodJson.optString("id");
                        bean.name = foodJson.optString("name");
                        bean.score = foodJson.optString("score");
                        // type falls back to 1 when the key is absent, while the string fields
                        // fall back to optString's default.
                        bean.type = foodJson.optInt("type", 1);
                        bean.chance = foodJson.optString("show_chance");
                        bean.img = foodJson.optString("img");
                        beanList.add(bean);
                    }
                    // The local list is copied into the Result's list in one step, which keeps
                    // server order.
                    result.foods.addAll(beanList);
                    // When time_len is missing, timeLength is 0.
                    result.timeLength = dataObj.optInt("time_len", 0);
                    result.zipUrl = dataObj.optString("zip_url");
                    setResult(result);
                    errCode = 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return errCode;
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Payload passed to setResult; foods starts as an empty list.
     */
    public static class Result {
        public List<FoodEntity.FoodBean> foods = new ArrayList<>();
        public int timeLength;
        public String zipUrl;
    }
}
