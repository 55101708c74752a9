/*
 * Fetches the host sticker list for a uid with a GET request and turns the JSON reply into
 * StickersItem objects. The constructor stores the uid and callback before calling build, so the
 * request is assembled with both in place. onRawResultContent stores a StickerListResult and
 * returns 1 when the data array parses into a list; empty content, a JSON error, or a missing or
 * empty array returns 2.
 */
package app.chat.messagesupport;

import android.text.TextUtils;

import com.app.view.StickersItem;

import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerListRequest extends SessionManager.BaseSessionHttpMsg {

    public String uid;

    public StickerListRequest(String uid, ResultCallback callback) {
        super(true);
        this.uid = uid;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/material/getHostStickerList";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> param = new HashMap<>();
        param.put("uid", uid);
        return param;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String rawContent) {
        if (TextUtils.isEmpty(rawContent)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(rawContent);
            JSONArray data = json.optJSONArray("data");

            StickerListResult result = new StickerListResult();
            result.stickers = parseStickers(data);
            // A non-empty array whose items are all filtered out still yields an empty, non-null
            // list, so that case returns 1.
            if (result.stickers != null) {
                setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    /**
     * Returns null for a null or empty array; otherwise it keeps only the items with a non-empty
     * id and type2 equal to "0", in array order.
     */
    public final ArrayList<StickersItem> parseStickers(JSONArray data) {
        if (data != null && data.length() > 0) {
            ArrayList<StickersItem> items = new ArrayList<>();
            items.clear();
            for (int i = 0; i < data.length(); i++) {
                JSONObject stickeritemObject = data.optJSONObject(i);
                StickersItem item = new StickersItem();
                item.id = stickeritemObject.optString("id");
                item.name = stickeritemObject.optString("name");
                item.setBitmapPath(stickeritemObject.optString("img"));
                item.url = stickeritemObject.optString("url");
                // A missing anchor_level becomes 0, and every item gets the same fixed type1.
                item.setAnchorLevel(stickeritemObject.optInt("anchor_level", 0));
                item.type1 = "10001";
                item.type = stickeritemObject.optString("type2");
                if (!TextUtils.isEmpty(item.id)) {
                    if (TextUtils.equals(item.type, "0")) {
                        items.add(item);
                    }
                }
            }

            return items;
        }
        return null;
    }

    public static class StickerListResult {
        public ArrayList<StickersItem> stickers;
    }
}
