/*
 * Fetches the message index for a room with a GET request carrying roomid, and turns the JSON
 * array reply into a MessageIndexList of timestamp and URL entries. The constructor stores the
 * room id, sets the callback, calls setWrapToImCon(false) and switches to GET before build().
 * onRawResultContent then parses through parseMessageIndexList, which calls parseMessageIndexItem
 * for each entry. Codes are 1 for a parsed list and 2 for an empty or unparseable body.
 */
package app.video.message;

import android.text.TextUtils;

import app.user.session.SessionManager;
import app.net.callback.ResultCallback;
import app.config.ServerUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageIndexRequest extends SessionManager.BaseSessionHttpMsg {
    public String roomId;

    public MessageIndexRequest(String roomId, ResultCallback callback) {
        super(true);

        this.roomId = roomId;
        setCallback(callback);
        setWrapToImCon(false);
        // Because GET is used, the roomid comes from getGetTextParam and getPostTextParam returns
        // null.
        userGETMethod();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/message/getMsgIndexFile";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("roomid", roomId);
        return params;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String s) {
        // TextUtils.isEmpty treats both null and "" as empty, giving code 2 without trying to
        // parse.
        if (TextUtils.isEmpty(s)) {
            return 2;
        }

        try {
            // The reply must be a bare JSON array. A top-level object throws JSONException and
            // ends as 2.
            JSONArray array = new JSONArray(s);
            MessageIndexList list = parseMessageIndexList(array);

            // parseMessageIndexList returns null only for a null array, and new JSONArray never
            // yields null, so any valid array, even an empty one, succeeds.
            if (list != null) {
                setResultObject(list);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    /**
     * Missing fields fall back to 0 and "" through optLong and optString.
     */
    public static MessageIndexItem parseMessageIndexItem(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        MessageIndexItem item = new MessageIndexItem();
        item.timestamp = obj.optLong("timestamp");
        item.url = obj.optString("url");
        return item;
    }

    /**
     * Walks the array in the same way as parseMessageIndexList but returns a plain list.
     * Non-object entries are skipped because optJSONObject yields null for them.
     */
    public static ArrayList<MessageIndexItem> parseMessageIndexItems(JSONArray array) {
        if (array == null) {
            return null;
        }

        ArrayList<MessageIndexItem> cmds = new ArrayList<>();
        int length = array.length();
        for (int i = 0; i < length; ++i) {
            MessageIndexItem item = parseMessageIndexItem(array.optJSONObject(i));
            if (item != null) {
                cmds.add(item);
            }
        }
        return cmds;
    }

    public final MessageIndexList parseMessageIndexList(JSONArray array) {
        if (array == null) {
            return null;
        }

        MessageIndexList list = new MessageIndexList();
        list.items = new ArrayList<>();
        int length = array.length();
        for (int i = 0; i < length; ++i) {
            MessageIndexItem item = parseMessageIndexItem(array.optJSONObject(i));
            if (item != null) {
                list.items.add(item);
            }
        }
        return list;
    }

    public static class MessageIndexItem {
        public long timestamp;
        public String url;

        @Override
        public boolean equals(Object obj) {
            // Two items count as equal when their url strings match. The timestamp is ignored.
            MessageIndexItem desc = (MessageIndexItem)obj;
            return this.url.equals(desc.url);
        }
    }

    public static class MessageIndexList {
        public ArrayList<MessageIndexItem> items;
    }
}
