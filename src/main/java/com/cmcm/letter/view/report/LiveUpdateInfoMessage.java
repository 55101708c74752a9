/*
 * Sends updated details of a live video to "/live/updateinfo": the title, the hashtags pulled from
 * that title, and an optional location, address, topic and address flag. buildTagList runs
 * TagManager.parseTags over the raw title and joins the tags into the single "taglist" value. A
 * parsed reply gives a JSONObject result and status 1; an empty or unparsable one gives a null
 * result and status 2.
 */
package com.cmcm.letter.view.report;

import android.location.Location;
import android.text.TextUtils;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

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
    public String isAddr;
    public String topicId;

    protected LiveUpdateInfoMessage() {
        super(false);

    }

    @Override
    public int parseResponse(String jsonString) {
        int status = 1;
        JSONObject jsonData = null;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                jsonData = new JSONObject(jsonString);
                status = 1;
            } catch (JSONException e) {
                status = 2;
            }
        } else {
            status = 2;
        }
        setResult(jsonData);
        return status;
    }

    /**
     * Returns an empty string when the title is empty or has no tags, since parseTags then gives
     * null or an empty list. Each tag keeps its leading '#' and gets the separator literal
     * appended, so "go #a #bc" yields "#a", separator, "#bc", separator.
     */
    public static String buildTagList(String title) {
        String taglist = "";
        List<TagBean> tagBeans = TagManager.parseTags(title);
        if (tagBeans != null && tagBeans.size() > 0) {
            for (TagBean item : tagBeans) {
                taglist += (item.content.trim() + "<~^~^~^>");
            }
        }
        return taglist;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", mUserId);
        params.put("videoid", videoId);
        if (!TextUtils.isEmpty(mTitle)) {
            params.put("title", URLEncoder.encode(mTitle));
        }
        // Always sent, even as an empty string; it is built from the unencoded title and encoded
        // afterwards.
        params.put("taglist", URLEncoder.encode(buildTagList(mTitle)));
        if (location != null) {
            // Latitude and longitude go out as decimal strings under "lat" and "lnt".
            params.put("lat", "" + location.getLatitude());
            params.put("lnt", "" + location.getLongitude());
        }
        if (!TextUtils.isEmpty(address)) {
            params.put("addr", URLEncoder.encode(address));
        }

        if (!TextUtils.isEmpty(topicId)) {
            params.put("topicId", URLEncoder.encode(topicId));
        }

        if (!TextUtils.isEmpty(isAddr)) {
            params.put("isaddr", URLEncoder.encode(isAddr));
        }
        return params;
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
