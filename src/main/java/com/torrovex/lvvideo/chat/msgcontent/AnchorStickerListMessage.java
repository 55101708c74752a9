/*
 * Requests the host sticker list for one uid over HTTP and turns the JSON reply into StickersItem
 * objects. The constructor stores uid and the callback before calling build(). getGetTextParam
 * supplies uid as the only query parameter for the URL from getBaseUrl. onRawResultContent parses
 * the reply into a Result, stores it, and returns 1 on success or 2 otherwise.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.app.view.StickersItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnchorStickerListMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String uid;
    public AnchorStickerListMessage(String uid, AsyncActionCallback callBack) {
        super(true);
        this.uid = uid;
        this.setCallback(callBack);
        build();
    }

    @Override
    public int onRawResultContent(String content) {
        // A null or empty body returns 2 without storing any result object.
        if(TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(content);
            JSONArray stickers_json = json.optJSONArray("data");
            Result result = new Result();
            result.stickers = parseStickers(stickers_json);
            // A missing "data" key or an empty array makes parseStickers return null, so the
            // method falls through to 2. A non-empty array whose items all lack an id gives an
            // empty list, which still returns 1.
            if (result.stickers != null) {
                this.setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    public final ArrayList<StickersItem> parseStickers(JSONArray stickers_json) {
        if(null != stickers_json && stickers_json.length() > 0) {
            JSONObject star;
            ArrayList<StickersItem> stickers = new ArrayList<>();
            stickers.clear();
            for (int i = 0; i < stickers_json.length(); i++) {
                star = stickers_json.optJSONObject(i);
                StickersItem item = new StickersItem();
                item.id = star.optString("id");
                item.name = star.optString("name");
                item.setBitmapPath(star.optString("img"));
                item.url = star.optString("url");
                item.setAnchorLevel(star.optInt("anchor_level", 0));
                // type1 is fixed to "10001" for every item, while the JSON "type2" value goes into
                // type.
                item.type1 ="10001";
                item.type = star.optString("type2");
                // Items with an empty or missing id are dropped, so three entries with one lacking
                // "id" give a list of two.
                if (!TextUtils.isEmpty(item.id)) {
                    stickers.add(item);
                }
            }
            return stickers;
        }
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/material/getHostStickerList";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        return params;
    }

    @Override
    public String getPostTextParam() {
        // No POST body; the uid travels only as a GET parameter.
        return null;
    }

    public static class Result {
        public ArrayList<StickersItem> stickers;
    }
}
