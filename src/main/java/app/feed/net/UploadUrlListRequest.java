/*
 * Asks the server for one upload URL pair per file type. The constructor joins the given types
 * into a comma-separated filetype field and records how many were given, and onRawResultContent
 * turns data.urllist into UploadUrl objects. The reply is accepted only when the list has exactly
 * as many entries as types were requested.
 */
package app.feed.net;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadUrlListRequest extends SessionManager.BaseSessionHttpMsg {

    public StringBuilder fileTypes = new StringBuilder();
    /**
     * Set to the number of requested types; the length of urllist must match it exactly.
     */
    public int expectedCount = 0;

    @Override
    public String getPostTextParam() {
        HashMap<String, String> gp = new HashMap<String, String>();
        gp.put("filetype", fileTypes.toString());
        return QueryUtil.buildQuery(gp);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) return 2;
        try {
            JSONObject root = new JSONObject(content);
            if (root.optInt("status") == 200) {
                JSONObject dataObj = root.optJSONObject("data");
                if (dataObj == null) return 2;
                JSONArray urllist = dataObj.optJSONArray("urllist");
                // For types [jpg, mp4] the body has filetype=jpg,mp4 and expectedCount is 2, so a
                // reply with one or three entries returns 2.
                if (urllist == null || urllist.length() != expectedCount) {
                    return 2;
                }

                List<UploadUrl> uploadUrls = new ArrayList<>();
                for (int i = 0; i < urllist.length(); i++) {
                    // Entries keep server order; index i here lines up with index i of the
                    // requested types only as far as the server keeps that order.
                    UploadUrl uploadUrl = new UploadUrl();
                    uploadUrl.putUrl = urllist.optJSONObject(i).optString("puturl");
                    uploadUrl.cdnUrl = urllist.optJSONObject(i).optString("cdnurl");
                    uploadUrls.add(uploadUrl);
                }

                setResultObject(uploadUrls);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/Upload/getuploadurllist";
    }

    public UploadUrlListRequest(List<String> fileTypess) {
        super(true);
        addSignature();
        expectedCount = fileTypess.size();
        for (int i = 0; i < fileTypess.size(); i++) {
            fileTypes.append(fileTypess.get(i));
            if (i != fileTypess.size() - 1) {
                fileTypes.append(",");
            }
        }
    }

}
