/*
 * Fetches one page of music items and returns them as a list of ResourceItem. type selects the
 * endpoint, and page and pageSize are POSTed as a form body. onRawResultContent maps each list
 * entry onto ResourceItem fields and records the hasnext value.
 */
package app.video.api;

import app.config.ServerUrls;
import app.resource.model.ResourceItem;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MusicListRequest extends SessionManager.BaseSessionHttpMsg {
    /**
     * The defaults are page 1, ten items and type 0, but the constructor overwrites all three.
     */
    public int page = 1, pageSize = 10, type = 0;

    public MusicListRequest(int t, int p, int s, ResultCallback cb) {
        super(true);
        page = p;
        pageSize = s;
        type = t;
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        // Type 0 uses /video/bgm. Type 1 and every other value use /video/audio.
        if (type == 0) {
            return ServerUrls.apiBase() + "/video/bgm";
        } else if (type == 1) {
            return ServerUrls.apiBase() + "/video/audio";
        } else {
            return ServerUrls.apiBase() + "/video/audio";
        }
    }

    @Override
    public String getPostTextParam() {
        StringBuilder sb = new StringBuilder();
        try {
            // Produces a body such as page=2&pagesize=10. UTF-8 is supported on every Java
            // platform, so the empty-string fallback is not expected to run.
            sb.append("page=" + URLEncoder.encode(page + "", "UTF-8"))
                    .append("&pagesize=" + URLEncoder.encode(pageSize + "", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString().trim();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        try {
            JSONObject jobj = new JSONObject(content);
            int status = jobj.optInt("status");
            // Any status other than 200, including a missing one read as 0, ends parsing with code
            // 2.
            if (status != 200) {
                return 2;
            }
            JSONObject data = jobj.optJSONObject("data");
            if (data != null) {
                JSONArray array = data.optJSONArray("list");
                List<ResourceItem> list = new ArrayList<>();
                // An empty or missing list still leads to success, with an empty result list.
                if (array != null && array.length() != 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        if (obj != null) {
                            ResourceItem it = new ResourceItem();
                            // Keys map onto ResourceItem fields as written, for example voice into
                            // key, author into iconUrl and length into localPath.
                            it.order = obj.optInt("index");
                            it.title = obj.optString("name");
                            it.key = obj.optString("voice");
                            it.iconUrl = obj.optString("author");
                            it.thumbUrl = obj.optString("image");
                            it.previewUrl = obj.optString("link");
                            it.localPath = obj.optString("length");
                            list.add(it);
                        }
                    }
                }
                // hasnext goes into a static field of ResourceItem, so one value is shared across
                // all items and each later response replaces it.
                ResourceItem.instanceCount = data.optInt("hasnext");
                setResultObject(list);
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
