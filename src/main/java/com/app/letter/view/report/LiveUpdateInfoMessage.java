/*
 * Sends live info updates by GET: title, tags taken from the title, location, address, topic id
 * and isAddress, each added only when present except the tag list, which is always sent. The
 * response is parsed into a JSONObject with the same 1/2 result codes as the other query messages.
 */
package com.app.letter.view.report;

import android.location.Location;
import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveUpdateInfoMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mVideoId;
    public String mUserId;
    public String mTitle;
    public Location mLocation;
    public String mTopicId;
    public String address;
    public String isAddress;
    protected LiveUpdateInfoMessage() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/live/updateinfo";
    }

    /**
     * Joins the trimmed content of each tag parsed from the title and appends the separator after
     * every item, including the last: tags "a " and "b" give "a<~^~^~^>b<~^~^~^>", and no tags
     * give "".
     */
    public static String getTagListString(String title) {
        List<TagBean> list = TagManager.parseTags(title);
        String text = "";
        if (list != null && list.size() > 0) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                text += (((TagBean) iterator.next()).content.trim())
                        + "<~^~^~^>";
            }
        }
        return text;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<String, String>();
        // userid and videoid go in unencoded, while the optional text values below are
        // URL-encoded.
        params.put("userid", mUserId);
        params.put("videoid", mVideoId);

        if (!TextUtils.isEmpty(mTitle)) {
            params.put("title", URLEncoder.encode(mTitle));
        }

        // Sent even when the title yields no tags, as an empty value.
        params.put("taglist", URLEncoder.encode(getTagListString(mTitle)));

        if (mLocation != null) {
            // Latitude and longitude go under the keys "lat" and "lnt", both only when a location
            // is set.
            params.put("lat", "" + mLocation.getLatitude());
        }

        if (mLocation != null) {
            params.put("lnt", "" + mLocation.getLongitude());
        }

        if (!TextUtils.isEmpty(address)) {
            params.put("addr", URLEncoder.encode(address));
        }

        if (!TextUtils.isEmpty(mTopicId)) {
            params.put("topicId", URLEncoder.encode(mTopicId));
        }

        if (!TextUtils.isEmpty(isAddress)) {
            params.put("isaddr", URLEncoder.encode(isAddress));
        }
        return params;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        JSONObject jsonObject = null;
        int resultCode;
        if (!TextUtils.isEmpty(content)) {
            try {
                jsonObject = new JSONObject(content);
                resultCode = 1;
            } catch (JSONException e) {
                resultCode = 2;
            }
        } else {
            resultCode = 2;
        }
        setResultObject(jsonObject);
        return resultCode;
    }
}
