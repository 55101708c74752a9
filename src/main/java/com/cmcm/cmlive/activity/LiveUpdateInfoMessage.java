/*
 * Posts updated live-stream details (title, tags parsed from the title, location, address, topic
 * and address flag) to the server's live/updateinfo endpoint. getParams adds each optional field
 * only when it is present and URL-encodes text values. The taglist field is always sent. Replies
 * are parsed into a JSONObject result, with 1 for valid JSON and 2 for empty or bad input.
 */
package com.cmcm.cmlive.activity;

import android.location.Location;
import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.cmcm.user.tag.TagBean;
import com.cmcm.user.tag.TagManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveUpdateInfoMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mUserId;
    public String videoId;
    public String mTitle;
    public Location location;
    public String address;
    public String topicId;
    public String isAddress;

    public LiveUpdateInfoMessage(String userId, String videoId, String title,
                                 Location loc, String address,
                                 String topicId, String isAddress,
                                 AsyncActionCallback cb) {
        super(false);
        mUserId = userId;
        this.videoId = videoId;
        mTitle = title;
        this.location = loc;
        this.address = address;
        this.topicId = topicId;
        this.isAddress = isAddress;
        setCallback(cb);
        build();
    }

    /**
     * Tags come from TagManager.parseTags on the given text. Each tag's trimmed content is
     * followed by the separator, so tags "a" and " b" give "a<~^~^~^>b<~^~^~^>". A null or empty
     * tag list gives "".
     */
    public static String buildTagList(String request) {
        String tagList = "";
        List<TagBean> tags = TagManager.parseTags(request);
        if (tags != null && tags.size() > 0) {
            for (TagBean tag : tags) {
                tagList += (tag.content.trim() + "<~^~^~^>");
            }
        }
        return tagList;
    }

    @Override
    public int parseResponse(String response) {
        JSONObject jsonRet;
        boolean finished = true;
        if (!TextUtils.isEmpty(response)) {
            try {
                jsonRet = new JSONObject(response);
            } catch (JSONException e) {
                finished = false;
                jsonRet = null;
            }
        } else {
            finished = false;
            jsonRet = null;
        }
        setResult(jsonRet);

        return finished ? 1 : 2;
    }

    @Override
    public Map<String, String> getParams() {
        final Map<String, String> body = new HashMap<String, String>();
        body.put("userid", mUserId);
        body.put("videoid", videoId);
        if (!TextUtils.isEmpty(mTitle)) {
            body.put("title", URLEncoder.encode(mTitle));
        }
        // The tag list is sent even when it is empty, and is derived from the title.
        body.put("taglist", URLEncoder.encode(buildTagList(mTitle)));

        // Coordinates go out only with a location, as decimal text under the keys lat and lnt.
        if (location != null) {
            body.put("lat", "" + location.getLatitude());
            body.put("lnt", "" + location.getLongitude());
        }

        // Address, topic and address flag are each added only when non-empty.
        if (!TextUtils.isEmpty(address)) {
            body.put("addr", URLEncoder.encode(address));
        }

        if (!TextUtils.isEmpty(topicId)) {
            body.put("topicId", URLEncoder.encode(topicId));
        }

        if (!TextUtils.isEmpty(isAddress)) {
            body.put("isaddr", URLEncoder.encode(isAddress));
        }
        return body;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/live/updateinfo";
    }

    @Override
    public String getSignParams() {
        return null;
    }

}
