/*
 * Requests the emoji list for audio streams and turns the response's data.list array into
 * EmotionModel objects. The constructor sets the callback and builds the request.
 * onRawResultContent then parses the body and returns 1 once a Result has been stored as the
 * result object, or 2 for an empty body or any parsing failure.
 */
package com.torrovex.lvvideo.chat.audio;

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

/**
 * 语音流表情列表
 */
public class AudioEmotionListMessage extends SessionManager.BaseSessionHttpMsg2 {
    /**
     * Result object set on the message after a successful parse.
     */
    public static class Result {
        public List<EmotionModel> models;
    }
    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/message/emojilist";
    }

    public AudioEmotionListMessage(AsyncActionCallback callback) {
        super(true);
        setCallback(callback);
        build();
    }

    @Override
    public int onRawResultContent(String content) {
        // An empty body is rejected before any JSON parsing.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject root = new JSONObject(content);
            // getJSONObject throws if "data" is missing or is not an object, and the catch below
            // turns that into 2.
            Result result = parse(root.getJSONObject("data"));
            if (result != null) {
                this.setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    /**
     * Uses strict getters, so a single list entry missing any of its five keys, or holding a wrong
     * type, throws and discards the whole list, giving null.
     */
    public final Result parse(JSONObject jData) {
        if (jData == null) {
            return null;
        }
        Result result = new Result();
        try {
            JSONArray jsonArray = jData.getJSONArray("list");
            if (jsonArray == null) {
                return null;
            }
            List<EmotionModel> models = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                int type = jo.getInt("type");
                int iswebp = jo.getInt("iswebp");
                String img = jo.getString("img");
                String webp = jo.getString("webp");
                String msg = jo.getString("msg");
                EmotionModel model = new EmotionModel();
                model.type = type;
                // The iswebp value is stored in emotionId and the webp string in emotionTag, not
                // in fields with matching names.
                model.emotionId = iswebp;
                model.img = img;
                model.emotionTag = webp;
                model.msg = msg;
                models.add(model);
            }
            result.models = models;
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // The request sends no query or body parameters.
        return null;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }
}
