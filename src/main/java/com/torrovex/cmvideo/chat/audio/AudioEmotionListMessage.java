/*
 * Fetches the emoji list from the API host's /message/emojilist path, with no query or body
 * parameters, and turns the response's "data" object into a Result of EmotionModel entries. The
 * constructor sets the callback and then calls build(). When the body arrives, onRawResultContent
 * parses it, passes "data" to parse, and stores the Result as the message's result object.
 */
package com.torrovex.cmvideo.chat.audio;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.activity.EmotionModel;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioEmotionListMessage extends SessionManager.BaseSessionHttpMsg2 {

    public static class Result {
        public List<EmotionModel> models;
    }

    public AudioEmotionListMessage(AsyncActionCallback callback) {
        super(true);
        this.setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/message/emojilist";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    /**
     * Returns 1 only after a Result has been stored. An empty body, invalid JSON, a missing "data"
     * object or a null from parse all give 2.
     */
    @Override
    public int onRawResultContent(String rawResultContent) {
        if (TextUtils.isEmpty(rawResultContent)) {
            return 2;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(rawResultContent);
                JSONObject dataObject = jsonObject.getJSONObject("data");
                Result result = parse(dataObject);

                if (result != null) {
                    this.setResultObject(result);
                    return 1;
                } else {
                    return 2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }

    /**
     * Parsing is strict: getJSONArray and the getInt/getString calls throw when a key is missing
     * or has the wrong type, and the catch turns that into null, so one malformed entry discards
     * the whole list. An empty "list" array still yields a Result with an empty models list.
     */
    public final Result parse(JSONObject jb){
        if (jb == null){
            return null;
        }
        Result l = new Result();
        try {
            JSONArray list = jb.getJSONArray("list");
            if(list == null){
                return null;
            }

            List<EmotionModel> tModels = new ArrayList<>();
            EmotionModel item;
            for (int i = 0, len = list.length(); i < len; i++) {
                JSONObject pkJson = list.getJSONObject(i);
                int type = pkJson.getInt("type");
                // "iswebp" is stored in wrb and "webp" in xrb; the other keys keep their names.
                int wrb = pkJson.getInt("iswebp");
                String img = pkJson.getString("img");
                String xrb = pkJson.getString("webp");
                String msg = pkJson.getString("msg");
                item = new EmotionModel();
                item.type = type;
                item.wrb = wrb;
                item.img = img;
                item.xrb = xrb;
                item.msg = msg;
                tModels.add(item);
            }

            l.models = tModels;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return l;
    }
}
