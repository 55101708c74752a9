/*
 * Fetches the food catalogue for the eating game, with no request parameters. onRawResultContent
 * turns the JSON data object into a FoodListResult: one bean per food_list element, plus a time
 * length and a zip URL. It passes this on through setResultObject. It returns 1 on success, or 2
 * for an empty body, a non-200 status, missing data, or a JSON error.
 */
package app.livegame.net;

import android.text.TextUtils;

import com.app.game.eat.FoodEntity;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodListTask extends SessionManager.BaseSessionHttpMsg {


    public FoodListTask(ResultCallback callback) {
        super(true);
        setCallback(callback);
        build();
    }


    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/LiveGameEat/getFoodList";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    // returns 1 on success, 2 on error
    @Override
    public int onRawResultContent(String vResultContent) {
        if (TextUtils.isEmpty(vResultContent)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(vResultContent);
            int statusCode = json.optInt("status");
            if (statusCode == 200) {
                JSONObject result = json.optJSONObject("data");
                if (null != result) {
                    // getJSONArray and getJSONObject throw on a missing array or a non-object
                    // element. The catch block turns either case into failure, and no partial list
                    // is kept.
                    JSONArray foodArrayJson = result.getJSONArray("food_list");
                    FoodListResult foodListResult = new FoodListResult();
                    List<FoodEntity.FoodBean> foodBeans = new ArrayList<>();
                    JSONObject foodJson;
                    for (int i = 0; i < foodArrayJson.length(); i++) {
                        FoodEntity.FoodBean bean = new FoodEntity.FoodBean();
                        foodJson = foodArrayJson.getJSONObject(i);
                        bean.id = foodJson.optString("id");
                        bean.name = foodJson.optString("name");
                        bean.score = foodJson.optString("score");
                        bean.img = foodJson.optString("img");
                        // type defaults to 1 when absent; the other string fields default to empty
                        // strings.
                        bean.type = foodJson.optInt("type",1);
                        bean.chance = foodJson.optString("show_chance");
                        foodBeans.add(bean);
                    }
                    foodListResult.foods.addAll(foodBeans);
                    // time_len defaults to 0, and zip_url to an empty string when absent.
                    foodListResult.timeLen = result.optInt("time_len",0);
                    foodListResult.zipUrl = result.optString("zip_url");
                    setResultObject(foodListResult);
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * The result handed to the callback. The foods list is always non-null, and holds no entries
     * if food_list was empty.
     */
    public static class FoodListResult {
        public List<FoodEntity.FoodBean> foods = new ArrayList();
        public int timeLen;     // 时长
        public String zipUrl;
    }
}
